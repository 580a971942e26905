/*
 * Wraps a remote web service that takes JSON bodies by POST and replies with JSON, mostly wrapped
 * in a "d" object carrying "status" and "message". Replies are either mirrored into the local
 * SQLite store through DBHandler (regions, languages, categories, the registered user) or turned
 * into plain status strings for callers. The service methods block on PostRequest, so on Android
 * they run off the main thread. Many of them retry by calling themselves with a bumped try_count
 * after a JSON or IO failure. Legal resources take another path: an AsyncTask fetches XML by GET,
 * stores the parsed rows and then notifies the WSResponseListener that the constructing Context
 * implements.
 */
package com.telnotia.legal_swip.methods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LegalResourcesXmlParser;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.EmailObject;
import com.telnotia.legal_swip.objects.LanguageObject;
import com.telnotia.legal_swip.objects.RegionObject;
import com.telnotia.legal_swip.objects.RegisterObject;
import com.telnotia.legal_swip.objects.ResourceObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WebServices {
    /**
     * The base address comes from the system property when it is set and falls back to the default
     * otherwise. Every endpoint below appends a method name directly, so the base must end with
     * "/".
     */
    public static final String url = System.getProperty("legalswipe.webservice.url", "http://www.webservice-host.example/WebService.asmx/");
    /**
     * Each endpoint string is built once, when the class initialises, so changing the system
     * property afterwards does not change them.
     */
    public static final String url_registeruser = url + "RegisterUser";
    public static final String url_region = url + "getRegion";
    public static final String url_getCat1 = url + "getCat1";
    public static final String url_languages = url + "getLan";
    public static final String url_GetEmail = url + "GetEmail";
    public static final String url_SaveEmail = url + "SaveEmail";
    public static final String url_AddEmail = url + "AddEmail";
    public static final String url_DeleteEmail = url + "DeleteEmail";
    public static final String url_SubscribeUser = url + "SubscribeUser";
    public static final String url_UnsubscribeUser = url + "UnsubscribeUser";
    public static final String url_sendEmail = url + "SendEmail";
    public static final String url_sendEmail1 = url + "SendEmail1";
    public static final String url_legal_resources = url + "GetLegalResource";

    /**
     * ************************Google Parameters**************************
     */
    public static final String Google_id = "YOUR_GOOGLE_PROJECT_ID";

    /**
     * Shared by onPostExecute in the inner task, which reaches this outer constant.
     */
    private static final String LOG_TAG = "WebServices";
    /**
     * Static, so every instance and caller share one dialog; showAlertDialogWithMessage dismisses
     * the previous one before it builds the next.
     */
    private static AlertDialog alertDialog;
    private static AlertDialog.Builder dialogBuilder;
    /**
     * Only the Context constructor sets this; with the no-argument constructor it stays null and
     * onPostExecute just logs instead of notifying.
     */
    private WSResponseListener wsResponseListener;
    private Context mContext = null;

    public WebServices() {

    }

    /**
     * The cast throws ClassCastException when the given Context does not implement
     * WSResponseListener, so only listener contexts can use this constructor.
     */
    public WebServices(Context mContext) {
        this.mContext = mContext;
        wsResponseListener = (WSResponseListener) mContext;
    }

    /**
     * Created lazily by makeHandler, so repeated calls reuse the same instance.
     */
    private Handler handler;

    /**
     * Both values are in milliseconds; timeoutSocket becomes the read timeout and
     * timeoutConnection the connect timeout in PostRequest and in the legal-resource task.
     */
    int timeoutSocket = 5000;// 5 seconds
    int timeoutConnection = 5000;// 5 seconds

    /**
     * Copies the stream in 1 KB chunks until read returns -1; for example a 2500-byte body arrives
     * as reads of 1024, 1024 and 452 bytes. The bytes are decoded with the platform default
     * charset by toString.
     */
    private String readFully(InputStream entityResponse) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = entityResponse.read(buffer)) != -1) {
            baos.write(buffer, 0, length);
        }
        return baos.toString();
    }

    /**
     * Builds an application/x-www-form-urlencoded body: each key and value is URL-encoded as UTF-8
     * and pairs are joined with '&', in the map's iteration order. For example {"a": "x y", "b":
     * 1} yields "a=x+y&b=1", and a null value becomes the text "null" through String.valueOf.
     */
    private byte[] getPostData(Map<String, Object> params) throws IOException {
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (postData.length() != 0) {
                postData.append('&');
            }
            postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            postData.append('=');
            postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return postData.toString().getBytes("UTF-8");
    }

    /**
     * Sends the given body as UTF-8 in one POST and returns the whole reply as text. Timeouts
     * surface as SocketTimeoutException, which several callers catch before the broader
     * IOException because it is a subclass of it. Other network failures propagate as plain
     * IOException.
     */
    private String PostRequest(String Url, int TimeoutSocket, int TimeoutConnection, String ContentType, String json) throws IOException {
        String temp = null;

        // The full request body is logged at error level on every call.
        Log.e("WebService", Url + "\n, Request params=" + json);
        URL u = new URL(Url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setReadTimeout(TimeoutSocket);
        conn.setConnectTimeout(TimeoutConnection);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.addRequestProperty("Content-Type", ContentType);
        conn.connect();
        // On an error status or a timeout the connection is still released.
        try {
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            os.write(json.getBytes("UTF-8"));
            os.flush();
            // For an error status HttpURLConnection throws here, so the read and the closes below
            // are skipped and only the finally block runs.
            InputStream inputStream = conn.getInputStream();
            temp = readFully(inputStream);
            Log.e("WebService", Url + "\n, Response params=" + temp);
            os.close();
            inputStream.close();
        } finally {
            conn.disconnect();
        }
        return temp;
    }


    /**
     * Registers the device and, on success, stores the returned user id as the only local user
     * row. Starting from try_count 0 allows three attempts: the count becomes 1, 2 and 3, and the
     * third failure stops. A timeout returns "SocketTimeout" at once without retrying.
     */
    public String RegisterUser_Service(final RegisterObject registerObject, Context context, int try_count) {
        String status = "Please check your Intenet Connection, and Try again later.";
        try_count = try_count + 1;
        try {

            JSONObject json = new JSONObject();
            // The three values come from the RegisterObject getters and are sent as JSON, matching
            // the application/json content type below.
            json.put("UDID", registerObject.getUdid());
            json.put("Token", registerObject.getToken());
            json.put("Device", registerObject.getDevice());
            String temp = null;
            try
            {
                temp = PostRequest(url_registeruser, timeoutSocket, timeoutConnection, "application/json;", json.toString());
            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
                return "SocketTimeout";
            }
            // A successful PostRequest returns the read body, so this branch is the normal one;
            // the retry code below runs only when a JSON or IO exception left the try block.
            if (temp != null) {
                JSONObject jsonObject = new JSONObject(temp);
                JSONObject mainObject = jsonObject.getJSONObject("d");
                status = mainObject.getString("status");
                String error_message = mainObject.getString("message");
                if (status.equals("success")) {
                    DBHandler dbHandler = new DBHandler(context);
                    // Clearing any existing rows first keeps at most one user row, replaced by the
                    // newly registered id.
                    if (dbHandler.getAllUserDetail().size() > 0) {
                        dbHandler.deleteUserDetailTable();
                    }
                    // on success the message field carries the user id
                    UserObject userObject = new UserObject(error_message, "", "", "false");
                    dbHandler.addUserDetail(userObject);
                    dbHandler.close();
                } else {
                    // On failure the server's message is returned in place of the status, so
                    // callers can only tell success by comparing with "success".
                    status = error_message;
                }
                return status;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
            return status;
        }
        // retry until the third attempt while the network is available
        if (try_count == 3) {
            status = "Please check your Intenet Connection, and Try again later.";
        } else if (Methods.isNetworkAvailable(context)) {
            // The recursive call's result, whether success, server message or final connection
            // message, is passed straight back to the first caller.
            status = RegisterUser_Service(registerObject, context, try_count);
        } else {
            status = "Please check your Intenet Connection, and Try again later.";
        }
        return status;
    }

    /**
     * Fetches all regions with an empty JSON body and replaces the local region table with them. A
     * timeout is not retried, while a JSON or IO failure retries up to the third attempt while the
     * network is reported available.
     */
    public String Region_Service(Context context, int try_count) {
        String status = "Please check your Intenet Connection, and Try again later.";
        try_count = try_count + 1;
        try {
            JSONObject json = new JSONObject();
            String temp = PostRequest(url_region, timeoutSocket, timeoutConnection, "application/json;", json.toString());

            JSONObject jsonObject = new JSONObject(temp);
            JSONObject mainObject = jsonObject.getJSONObject("d");
            status = mainObject.getString("status");
            String error_message = mainObject.getString("message");
            if (status.equals("success")) {
                JSONArray categoryArray = mainObject.getJSONArray("catlist");
                DBHandler dbHandler = new DBHandler(context);
                // The old rows are deleted only after the server reports success, so a failed
                // request leaves the previous regions in place. If an item fails to parse
                // mid-loop, the retry deletes the partly written rows again before inserting.
                if (dbHandler.getAllRegionDetail().size() > 0) {
                    dbHandler.deleteRegionDetailTable();
                }
                for (int i = 0; i < categoryArray.length(); i++) {
                    String RegionId = "", RegionName = "";

                    JSONObject categoryObject = categoryArray.getJSONObject(i);

                    if (categoryObject.has("RegionId")) {
                        // getInt reads the id as a number and turns it into text, for example 7
                        // becomes "7"; a value that cannot be read as a number throws
                        // JSONException and triggers the retry path.
                        RegionId = categoryObject.getInt("RegionId") + "";
                    }
                    if (categoryObject.has("RegionName")) {
                        RegionName = categoryObject.getString("RegionName") + "";
                    }
                    RegionObject regionObject = new RegionObject(RegionId, RegionName);

                    dbHandler.addRegionDetail(regionObject);
                }
                dbHandler.close();
            } else {
                status = error_message;
            }
        } catch (StackOverflowError | SocketTimeoutException e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            if (try_count == 3) {
                status = "Please check your Intenet Connection, and Try again later.";
            } else if (Methods.isNetworkAvailable(context)) {
                status = Region_Service(context, try_count);
            } else {
                status = "Please check your Intenet Connection, and Try again later.";
            }
        }
        return status;
    }

    /**
     * Finds the first category row returned for "0" whose language and region match the user,
     * case-insensitively, and starts an asynchronous GET for its legal resources. It returns
     * "success" as soon as the task is queued, before any data arrives. The real outcome reaches
     * the listener through onPostResponse with ServiceId 1.
     */
    public String Legal_Resource_Service(UserObject userObject, Context context, int try_count) {
        String status = "Please check your Intenet Connection, and Try again later.";
        ArrayList<CategoryObject> categoryObjectList = new ArrayList<>();
        DBHandler dbHandler = new DBHandler(context);
        categoryObjectList = dbHandler.getCategoryDetails("0");
        dbHandler.close();
        // When no row matches, catId stays null and string concatenation writes it into the query
        // as the text "null".
        String catId = null;
        for (CategoryObject catObject : categoryObjectList) {
            if (catObject.getLanId().equalsIgnoreCase(userObject.getLanguageId()) && catObject.getRegionId().equalsIgnoreCase(userObject.getRegionId())) {
                catId = catObject.getCategoryId();
                break;
            }
        }

        String url = url_legal_resources + "?RegionId=" + userObject.getRegionId() + "&LanguageId=" + userObject.getLanguageId() + "&CategoryId=" + catId;
        // execute queues the task, and its onPostExecute later runs on the main thread.
        new GetLegalResourceData(context, userObject.getRegionId(), userObject.getLanguageId(), Methods.getStringPreference(context, Constant.LAW)).execute(url);

        status = "success";
        return status;
    }

    /**
     * Fetches the languages for the user's region and replaces the local language table. Unlike
     * the region fetch it does not retry: a timeout returns the connection message, and any other
     * JSON or IO failure returns "SocketTimeout".
     */
    public String Language_Service(UserObject userObject, Context context, int try_count) {
        String status;
        try {
            // The count is incremented but no retry here reads it.
            try_count = try_count + 1;
            JSONObject json = new JSONObject();
            json.put("RId", userObject.getRegionId());
            String temp = PostRequest(url_languages, timeoutSocket, timeoutConnection, "application/json;", json.toString());

            JSONObject jsonObject = new JSONObject(temp);
            JSONObject mainObject = jsonObject.getJSONObject("d");
            status = mainObject.getString("status");
            String error_message = mainObject.getString("message");
            if (status.equals("success")) {
                JSONArray categoryArray = mainObject.getJSONArray("Lan");
                DBHandler dbHandler = new DBHandler(context);
                // As with regions, the table is cleared only once the reply reports success.
                if (dbHandler.getAllLanguageDetail().size() > 0) {
                    dbHandler.deleteLanguageDetailTable();
                }
                for (int i = 0; i < categoryArray.length(); i++) {
                    String LanId = "", Language = "";

                    JSONObject categoryObject = categoryArray.getJSONObject(i);

                    if (categoryObject.has("LanId")) {
                        LanId = categoryObject.getInt("LanId") + "";
                    }
                    if (categoryObject.has("Language")) {
                        Language = categoryObject.getString("Language") + "";
                    }
                    LanguageObject languageObject = new LanguageObject(LanId, Language);

                    dbHandler.addLanguageDetail(languageObject);
                }
                dbHandler.close();
            } else {
                status = error_message;
            }
        } catch (StackOverflowError | SocketTimeoutException e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            status = "SocketTimeout";
            return status;
        }
        return status;
    }

    /**
     * Creates the Handler only once, bound to the Looper of the calling thread, so this has to be
     * called on a thread that has a Looper. A message with arg1 equal to 1 shows a toast that
     * names arg2 as the attempt number; any other message is ignored.
     */
    public void makeHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message m) {
                    if (m.arg1 == 1) {
                        // The toast uses the application-wide LegalSwipe.mContext, not the Context
                        // this instance was built with.
                        Toast.makeText(LegalSwipe.mContext, "Request Timed out, Retrying attempt " + m.arg2, Toast.LENGTH_LONG).show();
                    }
                }
            };
        }
    }

    /**
     * Fetches the categories for the user's region and language and inserts each one locally.
     * Unlike regions and languages, no rows are deleted before inserting. A timeout or any JSON or
     * IO failure returns "SocketTimeout"; try_count is not used.
     */
    public String Category_Service(UserObject userObject, Context context, int try_count) {
        String status;
        try {
            JSONObject json = new JSONObject();
            json.put("Rid", userObject.getRegionId());
            json.put("Lid", userObject.getLanguageId());
            String temp = null;
            {
                try {
                    temp = PostRequest(url_getCat1, timeoutSocket, timeoutConnection, "application/json;", json.toString());
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    status = "SocketTimeout";
                    return status;
                }
            }
            if (temp != null) {
                JSONObject jsonObject = new JSONObject(temp);
                JSONObject mainObject = jsonObject.getJSONObject("d");
                status = mainObject.getString("status");
                String error_message = mainObject.getString("message");
                if (status.equals("success")) {
                    JSONArray categoryArray = mainObject.getJSONArray("catlist");
                    DBHandler dbHandler = new DBHandler(context);
                    for (int i = 0; i < categoryArray.length(); i++) {
                        // Every field defaults to an empty string, so a key missing from an item
                        // is stored as "" and not as null.
                        String Id = "", RegionId = "", LanId = "", ParentId = "", Name = "", UpperTitle = "", LowerTitle = "", LowerDesc = "", LawtypeId = "", Url = "", Title1 = "", Title1Desc = "", Title2 = "", Title2Desc = "";

                        JSONObject categoryObject = categoryArray.getJSONObject(i);

                        if (categoryObject.has("Id")) {
                            Id = categoryObject.getInt("Id") + "";
                        }
                        if (categoryObject.has("RegionId")) {
                            RegionId = categoryObject.getInt("RegionId") + "";
                        }
                        if (categoryObject.has("LanId")) {
                            LanId = categoryObject.getInt("LanId") + "";
                        }
                        if (categoryObject.has("ParentId")) {
                            ParentId = categoryObject.getInt("ParentId") + "";
                        }
                        if (categoryObject.has("Name")) {
                            Name = categoryObject.getString("Name") + "";
                        }
                        if (categoryObject.has("UpperTitle")) {
                            UpperTitle = categoryObject.getString("UpperTitle") + "";
                        }
                        if (categoryObject.has("LowerTitle")) {
                            LowerTitle = categoryObject.getString("LowerTitle") + "";
                        }
                        if (categoryObject.has("LowerDesc")) {
                            LowerDesc = categoryObject.getString("LowerDesc") + "";
                        }
                        if (categoryObject.has("LawtypeId")) {
                            // LawtypeId is read as a number like the ids above, while the titles,
                            // descriptions and Url are read as text.
                            LawtypeId = categoryObject.getInt("LawtypeId") + "";
                        }
                        if (categoryObject.has("Url")) {
                            Url = categoryObject.getString("Url") + "";
                        }
                        if (categoryObject.has("Title1")) {
                            Title1 = categoryObject.getString("Title1") + "";
                        }
                        if (categoryObject.has("Title1Desc")) {
                            Title1Desc = categoryObject.getString("Title1Desc") + "";
                        }
                        if (categoryObject.has("Title2")) {
                            Title2 = categoryObject.getString("Title2") + "";
                        }
                        if (categoryObject.has("Title2Desc")) {
                            Title2Desc = categoryObject.getString("Title2Desc") + "";
                        }
                        CategoryObject categoryObject1 = new CategoryObject(Id, RegionId, LanId, ParentId, Name, UpperTitle, LowerTitle, LowerDesc, LawtypeId, Url, Title1, Title1Desc, Title2, Title2Desc);

                        dbHandler.addCategoryDetail(categoryObject1);
                    }
                    dbHandler.close();
                } else {
                    status = error_message;
                }
            } else {
                status = "SocketTimeout";
            }
        } catch (StackOverflowError | SocketTimeoutException e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
            return status;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            status = "SocketTimeout";
            return status;
        }
        return status;
    }

    /**
     * Returns the user's email list, and never null: a non-success reply, exhausted retries and a
     * lost network each yield an empty list. A JSON or IO failure retries up to the third attempt
     * while the network is reported available.
     */
    public ArrayList<EmailObject> GetEmail_Service(UserObject userObject, Context context, int try_count) {
        ArrayList<EmailObject> emailObjectArrayList = new ArrayList<>();
        try_count = try_count + 1;
        try {
            JSONObject json = new JSONObject();
            json.put("UserId", userObject.getUserId());
            String temp = PostRequest(url_GetEmail, timeoutSocket, timeoutConnection, "application/json;", json.toString());
            JSONObject jsonObject = new JSONObject(temp);
            JSONObject mainObject = jsonObject.getJSONObject("d");
            String status = mainObject.getString("status");
            String error_message = mainObject.getString("message");
            if (status.equals("success")) {
                JSONArray categoryArray = mainObject.getJSONArray("Email");
                emailObjectArrayList = new ArrayList<>();
                for (int i = 0; i < categoryArray.length(); i++) {
                    String Email = "", UserId = "", IsActive = "";
                    JSONObject categoryObject = categoryArray.getJSONObject(i);

                    if (categoryObject.has("Email")) {
                        Email = categoryObject.getString("Email") + "";
                    }
                    if (categoryObject.has("UserId")) {
                        UserId = categoryObject.getInt("UserId") + "";
                    }
                    if (categoryObject.has("IsActive")) {
                        // getBoolean turns the flag into the text "true" or "false" for
                        // EmailObject.
                        IsActive = categoryObject.getBoolean("IsActive") + "";
                    }
                    EmailObject categoryObject1 = new EmailObject(Email, UserId, IsActive);

                    emailObjectArrayList.add(categoryObject1);
                }
            } else {
                emailObjectArrayList = new ArrayList<>();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            if (try_count == 3) {
                emailObjectArrayList = new ArrayList<>();
            } else if (Methods.isNetworkAvailable(context)) {
                emailObjectArrayList = GetEmail_Service(userObject, context, try_count);
            } else {
                emailObjectArrayList = new ArrayList<>();
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
            if (try_count == 3) {
                emailObjectArrayList = new ArrayList<>();
            } else if (Methods.isNetworkAvailable(context)) {
                emailObjectArrayList = GetEmail_Service(userObject, context, try_count);
            } else {
                emailObjectArrayList = new ArrayList<>();
            }
        }
        return emailObjectArrayList;
    }

    /**
     * Sends the given addresses, in list order, as a JSON array under the user's id. It returns
     * "success", the server's message on failure, or the connection message after three failed
     * attempts or when the network is reported unavailable.
     */
    public String SaveEmail_Service(UserObject userObject, ArrayList<String> EmailArray, Context context, int try_count) {
        String status = "";
        try_count = try_count + 1;
        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < EmailArray.size(); i++) {
                jsonArray.put(EmailArray.get(i));
            }
            json.put("UserId", userObject.getUserId());
            json.put("Emails", jsonArray);
            String temp = PostRequest(url_SaveEmail, timeoutSocket, timeoutConnection, "application/json;", json.toString());
            JSONObject jsonObject = new JSONObject(temp);
            JSONObject mainObject = jsonObject.getJSONObject("d");
            status = mainObject.getString("status");
            String error_message = mainObject.getString("message");
            if (!status.equals("success")) {
                status = error_message;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            if (try_count == 3) {
                status = "Please check your Intenet Connection, and Try again later.";
            } else if (Methods.isNetworkAvailable(context)) {
                status = SaveEmail_Service(userObject, EmailArray, context, try_count);
            } else {
                status = "Please check your Intenet Connection, and Try again later.";
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
        }
        return status;
    }

    /**
     * Subscribes the stored user email and, on success, saves the returned euid and leid through
     * LegalSwipe. This reply is read at the top level; it is not unwrapped from "d" as the other
     * services do.
     */
    public String SubScribeUser_Service(Context context, int try_count) {
        String status = "";
        try_count = try_count + 1;
        try {
            JSONObject json = new JSONObject();
            json.put("Email", LegalSwipe.getUserEmail(context));
            String temp = PostRequest(url_SubscribeUser, timeoutSocket, timeoutConnection, "application/json;", json.toString());
            JSONObject jsonObject = new JSONObject(temp);
            status = jsonObject.getString("status");
            String error_message = jsonObject.getString("message");
            if (status.equals("success")) {
                // getString throws JSONException when either id is missing, and that sends the
                // call down the retry path even though the status was success.
                String euid = jsonObject.getString("euid");
                String leid = jsonObject.getString("leid");
                LegalSwipe.setEUID(context, euid);
                LegalSwipe.setLEID(context, leid);
            } else {
                status = error_message;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            if (try_count == 3) {
                status = "Please check your Intenet Connection, and Try again later.";
            } else if (Methods.isNetworkAvailable(context)) {
                status = SubScribeUser_Service(context, try_count);
            } else {
                status = "Please check your Intenet Connection, and Try again later.";
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
        }
        return status;
    }

    /**
     * Sends the stored email together with the euid and leid saved at subscription; on success
     * both saved ids are reset to empty strings.
     */
    public String UnSubScribeUser_Service(Context context, int try_count) {
        String status = "";
        try_count = try_count + 1;
        try {

            JSONObject json = new JSONObject();
            json.put("Email", LegalSwipe.getUserEmail(context));
            json.put("euid", LegalSwipe.getEUID(context));
            json.put("leid", LegalSwipe.getLEID(context));
            String temp = PostRequest(url_UnsubscribeUser, timeoutSocket, timeoutConnection, "application/json;", json.toString());
            JSONObject jsonObject = new JSONObject(temp);
            status = jsonObject.getString("status");
            String error_message = jsonObject.getString("message");
            if (status.equals("success")) {
                LegalSwipe.setEUID(context, "");
                LegalSwipe.setLEID(context, "");
            } else {
                status = error_message;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            if (try_count == 3) {
                status = "Please check your Intenet Connection, and Try again later.";
            } else if (Methods.isNetworkAvailable(context)) {
                status = UnSubScribeUser_Service(context, try_count);
            } else {
                status = "Please check your Intenet Connection, and Try again later.";
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
        }
        return status;
    }

    /**
     * Sends a message on behalf of the local user stored under id 1. It returns the raw response
     * body unparsed, or the connection message once three attempts have failed or the network is
     * reported unavailable.
     */
    public String EmailSender_Service(Context context, String Sub, String Msg, int try_count) {
        String status = "";
        try_count = try_count + 1;
        try {

            JSONObject json = new JSONObject();
            DBHandler dbHandler = new DBHandler(context);
            UserObject userObject = dbHandler.getUserDetail(1);
            dbHandler.close();
            json.put("UserID", userObject.getUserId());
            json.put("Body", Msg);
            json.put("Sub", Sub);
            status = PostRequest(url_sendEmail1, timeoutSocket, timeoutConnection, "application/json;", json.toString());
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            if (try_count == 3) {
                status = "Please check your Intenet Connection, and Try again later.";
            } else if (Methods.isNetworkAvailable(context)) {
                status = EmailSender_Service(context, Sub, Msg, try_count);
            } else {
                status = "Please check your Intenet Connection, and Try again later.";
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
        }
        return status;
    }

    /**
     * Sends a message to the given address with an empty CC field and returns the raw response
     * body. Failures retry like the other overload, with the same count limit of three.
     */
    public String EmailSender_Service(Context context, String Email, String Sub, String Msg, int try_count) {
        String status = "";
        try_count = try_count + 1;
        try {

            JSONObject json = new JSONObject();
            json.put("Email", Email);
            json.put("CC", "");
            json.put("Body", Msg);
            json.put("Sub", Sub);
            status = PostRequest(url_sendEmail, timeoutSocket, timeoutConnection, "application/json;", json.toString());
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            if (try_count == 3) {
                status = "Please check your Intenet Connection, and Try again later.";
            } else if (Methods.isNetworkAvailable(context)) {
                status = EmailSender_Service(context, Email, Sub, Msg, try_count);
            } else {
                status = "Please check your Intenet Connection, and Try again later.";
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
            status = "Please check your Intenet Connection, and Try again later.";
        }
        return status;
    }

    /**
     * Shows a modal dialog with the app icon, the app name as title and a single Ok button. Any
     * dialog this method showed before and that is still visible is dismissed first. Because it
     * creates UI, it runs on the main thread with a Context that can host a dialog.
     */
    public static void showAlertDialogWithMessage(Context context, String Message) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        dialogBuilder.setTitle(context.getString(R.string.app_name));
        dialogBuilder.setMessage(Message);
        // Not cancelable, so only the Ok button closes it; back presses and outside touches are
        // ignored.
        dialogBuilder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Callback used by the legal-resource task: result is the parsed reply text, or null when the
     * fetch failed, and ServiceId is 1 for that service.
     */
    public interface WSResponseListener {
        void onPostResponse(String result, int ServiceId);
    }

    /**
     * Non-static inner class, so it reads the outer timeouts and wsResponseListener at run time.
     * It fetches on a background thread and stores the rows on the main thread. The region,
     * language and category ids given to the constructor are written into every stored resource
     * row.
     */
    public class GetLegalResourceData extends AsyncTask<String, String, String> {

        private final Context context;
        String regionId, languageId, categoryId;
        HttpURLConnection urlConnection;

        public GetLegalResourceData(Context context, String regionId, String languageId, String categoryId) {
            this.context = context;
            this.regionId = regionId;
            this.languageId = languageId;
            this.categoryId = categoryId;
        }

        @Override
        protected String doInBackground(String... uri) {
            final String LOG_TAG = "LegalRes WebService";
            Log.e(LOG_TAG, "request:::" + uri[0]);

            String temp = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(uri[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setReadTimeout(timeoutSocket);
                urlConnection.setConnectTimeout(timeoutConnection);
                urlConnection.addRequestProperty("Content-Type", "application/xml;charset=ISO-8859-1");

                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                LegalResourcesXmlParser parser = new LegalResourcesXmlParser();
                // The parser reads the raw stream directly; its String result is later read as a
                // JSON array.
                temp = parser.parse(in);
                in.close();
                reader.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            Log.e("LegalResources Service", "response:::" + temp);
            return temp;
        }

        @Override
        protected void onPostExecute(String temp) {
            if (temp != null) {
                try {
                    Log.e(LOG_TAG, "onPostExecute > getLegalResourceData>\n Response:::|n" + temp);

                    // The reply must be a top-level JSON array; anything else throws JSONException
                    // and nothing is stored.
                    JSONArray parentJsonArray = new JSONArray(temp);

                    DBHandler dbHandler = new DBHandler(context);
                    for (int i = 0; i < parentJsonArray.length(); i++) {
                        String ResourceId = "", ResourceName = "", ResourceHyperlink = "", ResourceDescription = "";
                        Integer ResourceIsDisplay = 0;

                        JSONObject categoryObject = parentJsonArray.getJSONObject(i);

                        if (categoryObject.has("Id")) {
                            ResourceId = categoryObject.getInt("Id") + "";
                        }
                        if (categoryObject.has("Name")) {
                            ResourceName = categoryObject.getString("Name") + "";
                        }
                        if (categoryObject.has("Isdisplay")) {
                            // The boolean maps to an integer flag: true gives 1, false gives 0,
                            // and a missing key keeps the default 0.
                            if (categoryObject.getBoolean("Isdisplay"))
                                ResourceIsDisplay = 1;
                            else
                                ResourceIsDisplay = 0;
                        }
                        if (categoryObject.has("HyperLink")) {
                            ResourceHyperlink = categoryObject.getString("HyperLink") + "";
                        }
                        if (categoryObject.has("Description")) {
                            ResourceDescription = categoryObject.getString("Description") + "";
                        }
                        ResourceObject categoryObject1 = new ResourceObject(ResourceId, ResourceName, ResourceIsDisplay, ResourceHyperlink, ResourceDescription, regionId, languageId, categoryId);

                        dbHandler.addResourceDetail(categoryObject1);
                    }
                    dbHandler.close();

                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The listener hears of the reply once the resources are stored.
            if (wsResponseListener != null) {
                Log.e("LegalResources Service", "wsResponseListener:::not null");
                // temp may be null here when the fetch failed, so the listener receives null in
                // that case.
                wsResponseListener.onPostResponse(temp, 1);
            } else {
                Log.e("LegalResources Service", "wsResponseListener::: null");
            }
        }
    }

    /**
     * Walks an XML stream event by event, logging each start-tag name and some attribute values.
     * It stores nothing and always returns null.
     */
    public class XMLPullParserHandler {

        public XMLPullParserHandler() {

        }

        public Void parse(InputStream is) {
            try {
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                xmlPullParserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                // A null encoding lets the pull parser work out the encoding from the stream
                // itself.
                xmlPullParser.setInput(is, null);


                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:

                            break;

                        case XmlPullParser.START_TAG:
                            String tagname = xmlPullParser.getName();
                            Log.i("Tag names are ", tagname);

                            if (tagname.equalsIgnoreCase("string")) {
                                // getAttributeValue with a null namespace looks up the attribute
                                // by its plain name.
                                if (xmlPullParser.getAttributeValue(null, "id").equals("264374")) {
                                    String cityname = xmlPullParser.getAttributeValue(null, "name");
                                    Log.i(" City Name is ", cityname);
                                }
                            }

                            if (tagname.equalsIgnoreCase("coord")) {
                                String lat = xmlPullParser.getAttributeValue(null, "lat");
                                String lon = xmlPullParser.getAttributeValue(null, "lon");
                            }
                            if (tagname.equalsIgnoreCase("sun")) {
                                String sunrise = xmlPullParser.getAttributeValue(null, "rise");
                                String sunset = xmlPullParser.getAttributeValue(null, "set");
                                Log.i("Sun Rise and Sun set is", "Rise= " + sunrise + "Set= " + sunset);
                            }

                            break;
                        default:
                            break;
                    }

                    // next advances to the following event; the loop ends once the parser reports
                    // END_DOCUMENT, and parse errors or IO errors are only logged.
                    eventType = xmlPullParser.next();
                }

            } catch (XmlPullParserException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
