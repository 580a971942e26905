package com.telnotia.legal_swip.settings;

import android.content.Context;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.objects.RegisterObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.webservice.WebServiceStandIn;

/** A user set up as AllInOneScreen leaves one: registered, regions, languages and laws synced, a region, language and main law chosen. */
final class Fixture {
    static UserObject user(Context context, String regionId, String languageId) throws Exception {
        WebServiceStandIn.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DetailsScreen.MainParentId = null;
        LegalSwipe.ParentCategoryObject = null;
        WebServices ws = new WebServices();
        ws.RegisterUser_Service(new RegisterObject("settings-device", "token", "android"), context, 0);
        DBHandler db = new DBHandler(context);
        UserObject user = db.getUserDetail(1);
        user.setRegionId(regionId);
        user.setLanguageId(languageId);
        ws.Region_Service(context, 0);
        ws.Language_Service(user, context, 0);
        ws.Category_Service(user, context, 0);
        db.updateUserDetail(user);
        Methods.setStringPreference(context, db.getMainCategoryId(regionId, languageId), Constant.LOW);
        db.close();
        return user;
    }
}
