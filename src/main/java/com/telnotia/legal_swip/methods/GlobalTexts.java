/*
 * Holds shared string constants: a message shown when no network is available, and a nested set of
 * media type strings for HTTP Content-Type and Accept headers, many of which carry an explicit
 * charset parameter.
 */
package com.telnotia.legal_swip.methods;

public class GlobalTexts {

    /**
     * The message is a literal rather than a string resource, so it is shown as written and is not
     * translated.
     */
    public static final String NoInternet = "Please check your Intenet Connection, and Try again later.";

    /*****************************************************
     * content type and accept type
     ****************************************************/
    public static class ContentType {
        /**
         * Each value that names a charset puts it after a semicolon, so it can be sent as a
         * Content-Type header unchanged; APPLICATION_JSON, APPLICATION_FORM_URLENCODED and
         * APPLICATION_OCTET_STREAM state no charset.
         */
        public static final String
                APPLICATION_ATOM_XML = "application/atom+xml;charset=ISO-8859-1";
        public static final String
                APPLICATION_FORM_URLENCODED = "application/x-www-form-urlencoded";
        public static final String
                APPLICATION_FORM_URLENCODEDWITHCHAR = "application/x-www-form-urlencoded;charset=ISO-8859-1";
        public static final String
                APPLICATION_JSON = "application/json";
        public static final String
                APPLICATION_JSONWITHCHAR = "application/json;charset=UTF-8";
        public static final String
                APPLICATION_SVG_XML = "application/svg+xml;charset=ISO-8859-1";
        public static final String
                APPLICATION_XHTML_XML = "application/xhtml+xml;charset=ISO-8859-1";
        public static final String
                APPLICATION_XML = "application/xml;charset=ISO-8859-1";
        public static final String
                APPLICATION_OCTET_STREAM = "application/octet-stream";

        public static final String MULTIPART_FORM_DATA = "multipart/form-data;charset=ISO-8859-1";

        public static final String TEXT_HTML = "text/html;charset=ISO-8859-1";
        public static final String TEXT_PLAIN = "text/plain;charset=ISO-8859-1";
        public static final String TEXT_XML = "text/xml;charset=ISO-8859-1";

        /**
         * Matches any media type, for use as an Accept value.
         */
        public static final String WILDCARD = "*/*";
    }
}
