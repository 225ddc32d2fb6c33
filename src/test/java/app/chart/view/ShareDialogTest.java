/*
 * Drives the data screen through a short measurement, then through the save-name dialog and the
 * share dialog that opens after a save, and checks the files left on the mocked external storage.
 * Before each test, measure() mounts storage and launches the screen with AppHarness. It then
 * starts measuring, waits until temp.csv holds at least three data rows, and stops again, so every
 * test begins from a stopped run with data. The tests save under a name, pick list rows with
 * choose(), and compare the dialog's adapter, read through names(), with the folder listing and
 * with the chooser intents that sent() checks.
 */
package app.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import app.adapter.FileListAdapter;
import app.settings.TempCsvData;

import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import testsupport.AppHarness;

/**
 * Save after a short measurement, then the share dialog's delete and share. LEGACY graphics: the
 * drawing cache is drawn there too, and NATIVE's BitmapFactory.decodeFile (used by the share
 * button) needs --add-opens java.base/java.io, which the build does not pass.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ShareDialogTest {
    private final AppHarness h = new AppHarness();
    private DataViewActivity data;
    private File dir;

    @Before
    public void measure() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The save folder; temp.csv lives here too, since it appears both in the share list and in
        // dir.list().
        dir = new File(Environment.getExternalStorageDirectory(), "AcmeLab/Current");
        data = h.launch();
        View button = data.findViewById(R.id.BtnMeasure);
        button.performClick();
        // rows() ignores the three header lines, so this waits up to 10 s for three real samples;
        // the second click toggles measuring off again.
        assertTrue(AppHarness.waitUntil(() -> rows(new File(TempCsvData.tempFilePath)) >= 3, 10000));
        button.performClick();
    }

    @After
    public void tearDown() {
        // Closes the harness after each test so no screen or meter carries into the next.
        h.close();
    }

    @Test
    public void saveWritesScreenshotAndCsvAndListsTheFolder() throws Exception {
        data.findViewById(R.id.btnSave).performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        EditText name = named.findViewById(R.id.sname);
        // Both an empty name and a name containing a slash are refused: after OK the dialog must
        // still be showing.
        for (String bad : new String[] {"", "a/b"}) {
            name.setText(bad);
            named.findViewById(R.id.btn_ok).performClick();
            assertTrue(bad, named.isShowing());
        }
        name.setText("run1");
        named.findViewById(R.id.btn_ok).performClick();
        assertFalse(named.isShowing());

        // ImageIO.read returns null for data it cannot decode, so a non-null result proves
        // run1.png is a readable image.
        assertNotNull(ImageIO.read(new File(dir, "run1.png")));
        List<String> csv = Files.readAllLines(new File(dir, "run1.csv").toPath(), StandardCharsets.UTF_8);
        // At least six lines: the three header lines plus the three or more data rows that
        // measure() waited for.
        assertTrue(csv.size() >= 6);
        String[] row = csv.get(csv.size() - 1).split(",");
        // The last row holds time in column 0 and then a pair per channel, so channel ch's current
        // sits in column 1 + 2*ch; for example, channel 3 (ch 2) is in column 5 and must read 3e-8
        // A within 1e-12.
        for (int ch = 0; ch < 8; ch++) assertEquals((ch + 1) * 1e-8, Double.parseDouble(row[1 + 2 * ch]), 1e-12);
        assertTrue(data.shareDialog.isShowing());
        // dir.list() has no defined order, so it is sorted; the adapter must list every file in
        // the folder, by name.
        assertEquals(Arrays.asList(sorted(dir.list())), names(data.shareDialog.adapter));
    }

    @Test
    public void deleteRemovesExactlyTheChosenFiles() throws Exception {
        // Two extra files are written before saving, so the list shows files the app did not
        // create and deletion can be seen to spare b.csv.
        Files.write(new File(dir, "a.csv").toPath(), new byte[] {1});
        Files.write(new File(dir, "b.csv").toPath(), new byte[] {2});
        ShareDialog share = save("run1");
        assertEquals(Arrays.asList("a.csv", "b.csv", "run1.csv", "run1.png", "temp.csv"), names(share.adapter));

        // Sharing with nothing chosen only shows this toast.
        share.findViewById(R.id.share_btn).performClick();
        assertEquals("Please choose a file", ShadowToast.getTextOfLatestToast());

        choose(share, "run1.png");
        choose(share, "a.csv");
        share.findViewById(R.id.delete_btn).performClick();
        // Delete asks for confirmation first; btn_yes on the newest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(Arrays.asList("b.csv", "run1.csv", "temp.csv"), names(share.adapter));
        // Exactly the two chosen files disappear, both from the adapter and from the disk.
        assertEquals(Arrays.asList("b.csv", "run1.csv", "temp.csv"), Arrays.asList(sorted(dir.list())));
    }

    @Test
    public void shareSendsAnImageDirectlyAndZipsMixedFiles() throws Exception {
        ShareDialog share = save("run1");
        choose(share, "run1.png");
        share.findViewById(R.id.share_btn).performClick();
        Intent image = sent(data, "image/*").intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is passed as a content: Uri rather than a file path.
        assertEquals("content", ((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // run1.png stays chosen from the first share, so adding run1.csv mixes types and the pair
        // goes out as one zip.
        choose(share, "run1.csv");
        share.findViewById(R.id.share_btn).performClick();
        ShadowActivity.IntentForResult chooser = sent(data, "application/zip");
        // The zip is written into the save folder itself.
        File zip = new File(share.zipPath);
        assertEquals(dir, zip.getParentFile());
        try (ZipFile z = new ZipFile(zip)) {
            assertNotNull(z.getEntry("run1.png"));
            assertNotNull(z.getEntry("run1.csv"));
        }

        // Returning RESULT_OK for the chooser intent removes the temporary zip.
        shadowOf(data).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(zip.exists());
    }

    /**
     * Sets the name and presses OK without checking the result, then returns the share dialog the
     * screen holds after saving.
     */
    private ShareDialog save(String name) {
        data.findViewById(R.id.btnSave).performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.sname)).setText(name);
        named.findViewById(R.id.btn_ok).performClick();
        return data.shareDialog;
    }

    /** The chooser started for result 60 around an ACTION_SEND of that type. */
    private static ShadowActivity.IntentForResult sent(Activity activity, String type) {
        // Each call takes the next started-for-result activity off Robolectric's queue, so calls
        // must follow the order in which shares were made.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(60, chooser.requestCode);
        Intent inner = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals(type, inner.getType());
        return chooser;
    }

    private static void choose(ShareDialog share, String name) {
        // The name must be in the list, or indexOf gives -1; the positions match because names()
        // keeps adapter order.
        int position = names(share.adapter).indexOf(name);
        shadowOf(share.listView).performItemClick(position);
    }

    private static List<String> names(FileListAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Only the last path segment of each item is kept, so results compare directly with
        // dir.list().
        for (FileListAdapter.Item item : adapter.items) names.add(new File(item.path).getName());
        return names;
    }

    private static String[] sorted(String[] names) {
        // Sorts in place and hands back the same array.
        Arrays.sort(names);
        return names;
    }

    /** Data rows of a CSV file: lines after the three header lines. */
    private static int rows(File csv) {
        try {
            // A missing file or any read error counts as 0, and max keeps a file shorter than its
            // header at 0; for example, five lines give 2 rows.
            return csv.exists() ? Math.max(0, Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8).size() - 3) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
