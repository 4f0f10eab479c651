/*
 * Robolectric tests of DatabaseAdapter against rows written through TestSupport.save. They cover
 * filtering by favourite flag and by one text that can match a category in either language or a
 * download state, the category list, favourite toggling and deletion, creating the database on
 * first use, the ads setting, and VedioItem's Parcel round trip. Each check reads through a new
 * database() adapter after writing, so results come from what was stored.
 */
package com.solrivo.videodownloaderforfacebook;

import android.os.Parcel;

import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.Categroy;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solrivo.videodownloaderforfacebook.TestSupport.database;
import static com.solrivo.videodownloaderforfacebook.TestSupport.save;
import static com.solrivo.videodownloaderforfacebook.TestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

    /**
     * Maps the items to their English names, keeping the order, so whole result lists can be
     * compared with Arrays.asList.
     */
    private static List<String> names(List<VedioItem> items) {
        List<String> names = new ArrayList<String>();
        for (VedioItem item : items) names.add(item.getNameEnglish());
        return names;
    }

    @Test
    public void savedVideosAreListedByFavouriteCategoryAndDownloadState() {
        // Three rows: "fun" is a favourite in Comedy with download state "True", "later" has an
        // empty category and state "Later", and "sport" is in Sports with state "false".
        save(video("fun", "Comedy", true, "True"), video("later", "", false, "Later"),
                video("sport", "Sports", false, "false"));
        DatabaseAdapter db = database();
        // A null flag applies no favourite filter, and an empty text applies no text filter. The
        // expected order is the reverse of the save order.
        assertEquals(Arrays.asList("sport", "later", "fun"), names(db.loadAllVediosData(null, "", 0)));
        // true keeps only favourites and false keeps only non-favourites.
        assertEquals(Arrays.asList("fun"), names(db.loadAllVediosData(true, "", 0)));
        assertEquals(Arrays.asList("sport", "later"), names(db.loadAllVediosData(false, "", 0)));
        assertEquals(Arrays.asList("fun"), names(db.loadAllVediosData(null, "Comedy", 0)));
        // "Sports-ar" finds "sport", so the text also matches the Arabic category name. In these
        // fixtures that name is the English name plus "-ar", as the check on "fun" below confirms.
        assertEquals(Arrays.asList("sport"), names(db.loadAllVediosData(null, "Sports-ar", 0)));
        // The same text argument matches the download state as well: "True" finds the downloaded
        // row and "Later" finds the row whose state is "Later".
        assertEquals(Arrays.asList("fun"), names(db.loadAllVediosData(null, "True", 0)));
        assertEquals(Arrays.asList("later"), names(db.loadAllVediosData(null, "Later", 0)));
        VedioItem fun = db.loadAllVediosData(true, "", 0).get(0);
        assertTrue(fun.isfavorite());
        assertEquals("Comedy-ar", fun.getCategoryArabic());
        assertEquals("http://videos.example/fun.mp4", fun.getVideoLink());
        // Only the row with state "True" counts as downloaded; "false" and "Later" do not.
        assertEquals(1, database().getDownloadedVidCount());
        assertEquals(1, database().getFavouriteVidCount());
    }

    @Test
    public void categoriesLeaveOutEmptyLaterAndNull() {
        // This item has no category set, like a clip taken from the timeline.
        VedioItem timeline = new VedioItem();
        timeline.setNameEnglish("clip");
        timeline.setNameArabic("clip");
        save(timeline, video("a", "Comedy", false, "True"), video("b", "Comedy", false, "True"),
                video("c", "Later", false, "Later"), video("d", "", false, "Later"));
        ArrayList<Categroy> categories = database().loadAllCategories();
        // Comedy appears twice but is listed once. The unset, empty and "Later" categories are all
        // left out.
        assertEquals(1, categories.size());
        assertEquals("Comedy", categories.get(0).getEnglishName());
        assertEquals("Comedy-ar", categories.get(0).getArabicName());
    }

    @Test
    public void favouriteFlipsAndDeleteGoesByName() {
        VedioItem a = video("a", "", false, "True");
        VedioItem b = video("b", "", true, "True");
        save(a, b);
        DatabaseAdapter db = database();
        assertTrue(db.checkIfVideoExsist(a));
        // A video that was never saved is reported as absent.
        assertFalse(db.checkIfVideoExsist(video("none", "", false, "false")));
        // Marking both as favourites gives a count of 2, even though b was already a favourite.
        db.removeOrAddVideoFavorites(new ArrayList<VedioItem>(Arrays.asList(a, b)), true);
        assertEquals(2, database().getFavouriteVidCount());
        database().removeOrAddVideoFavorites(new ArrayList<VedioItem>(Arrays.asList(b)), false);
        assertEquals(Arrays.asList("a"), names(database().loadAllVediosData(true, "", 0)));
        // Only a's row goes; b remains in the unfiltered list.
        database().deletelistOfVideos(new ArrayList<VedioItem>(Arrays.asList(a)));
        assertEquals(Arrays.asList("b"), names(database().loadAllVediosData(null, "", 0)));
    }

    @Test
    public void firstUseMakesTheDatabasesFolder() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        File folder = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseAdapter.DB_NAME).getParentFile();
        assertTrue(folder.delete()); // as on a fresh install, where asking for the path makes no folder
        // createDataBase has to make the deleted parent folder itself. getShowAds then reading
        // false shows the database opened.
        db.createDataBase();
        assertFalse(db.getShowAds());
    }

    @Test
    public void upgradeCreatesTheAdsConfig() {
        DatabaseAdapter db = database();
        // A new database reads false. enableShowAds returns 1, and a fresh adapter then reads
        // true.
        assertFalse(db.getShowAds());
        assertEquals(1, database().enableShowAds());
        assertTrue(database().getShowAds());
    }

    @Test
    public void videoItemKeepsItsFieldsThroughAParcel() {
        VedioItem item = video("name", "Comedy", true, "Later");
        item.setId("7");
        item.setNameArabic("arabic");
        item.setVideoIconLink("icon");
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before reading; otherwise the creator would read
        // from the end of what was written.
        parcel.setDataPosition(0);
        VedioItem copy = VedioItem.CREATOR.createFromParcel(parcel);
        assertEquals("7", copy.getId());
        assertEquals("name", copy.getNameEnglish());
        assertEquals("arabic", copy.getNameArabic());
        assertEquals("icon", copy.getVideoIconLink());
        assertEquals("http://videos.example/name.mp4", copy.getVideoLink());
        assertEquals("Comedy", copy.getCategoryEnglish());
        assertEquals("Comedy-ar", copy.getCategoryArabic());
        assertTrue(copy.isfavorite());
        assertEquals("Later", copy.getDownloaded());
        // A new VedioItem's download state starts as "false".
        assertEquals("false", new VedioItem().getDownloaded());
    }
}
