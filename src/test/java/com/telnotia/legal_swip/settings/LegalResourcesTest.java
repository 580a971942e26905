/*
 * Checks the resources list that the DetailsScreen resources button shows for a user in region 2
 * with language 3. Two rows are added to the database before the screen opens. The expected output
 * lists the matching one plus two rows not added here, and leaves out the other. Each row is
 * clicked in turn, and the started intent's action and data are gathered into one string.
 */
package com.telnotia.legal_swip.settings;

import static com.telnotia.legal_swip.settings.Fixture.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.objects.ResourceObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalResourcesTest {

    @Test
    public void resourcesOfTheUsersRegionAndLanguageAreListedAndRowsDialOrOpenTheLink() throws Exception {
        Context context = Fixture.user("2", "3");
        DBHandler db = new DBHandler(context);
        // Only this row carries the user's ids "2" and "3"; the next row differs in region and is
        // expected to be left out of the list.
        db.addResourceDetail(new ResourceObject("90", "Court", 1, "https://court.example/es", "", "2", "3", "19"));
        db.addResourceDetail(new ResourceObject("91", "Elsewhere", 1, "18005550000", "", "1", "3", "1"));
        db.close();
        DetailsScreen details = Fixture.details(null);
        tap(details, R.id.detail_screen_resources_button);
        ListView list = (ListView) details.findViewById(R.id.listViewResources);
        // populateItems makes the ListView create its child rows, which getChildAt reads below.
        shadowOf(list).populateItems();
        assertEquals(View.GONE, details.findViewById(R.id.tv_resources_no_data).getVisibility());

        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each click starts one activity, taken at once so each intent pairs with its row. Per
            // the expected string, a web address gives ACTION_VIEW with the URL and a number gives
            // ACTION_DIAL with a tel: URI.
            list.performItemClick(row, i, i);
            Intent intent = shadowOf(details).getNextStartedActivity();
            opened.append(((TextView) row.findViewById(R.id.resource_adapter_name)).getText()).append(": ")
                    .append(intent.getAction()).append(" ").append(intent.getDataString()).append("\n");
        }
        assertEquals("Court: android.intent.action.VIEW https://court.example/es\n"
                + "Línea de ayuda legal: android.intent.action.DIAL tel:18005550203\n"
                + "Directorio de ayuda legal: android.intent.action.VIEW http://www.example.org/california/ayuda-legal\n", opened.toString());
    }
}
