/*
 * Robolectric tests of the turbo settings screens inside LaunchActivity: the settings list, the
 * font chooser, filters, proxy settings, the first-start theme and the server message dialog. The
 * helpers let 100 ms of main-looper time pass and then take the front-most screen in
 * actionBarLayout. From it they read the ActionBar (child 0), the RecyclerView (inside child 1)
 * and a row's TextViews by index. Setup resets state, applies the first theme and the default
 * font, and deletes stored proxies, so each test starts from the same look and adds its own
 * proxies.
 */
package org.ralteno.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.models.responses.ProxiesResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.List;

import network.api.server.ApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.ralteno.TestSupport;
import org.ralteno.messenger.SharedConfig;
import org.ralteno.messenger.SharedConfig.ProxyInfo;
import org.ralteno.messenger.Utilities;
import org.ralteno.ui.ActionBar.*;
import org.ralteno.util.TokenConfig;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.teleturbo.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Set by start() and read by top() and the tests.
     */
    private LaunchActivity act;
    /**
     * Only tests that need a local API server set this, so tearDown has to allow null.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Theme and font are static. A test that picks IRANSans or a new theme would otherwise
        // change what later tests see, and firstStartTheme compares against the first theme's
        // colour.
        Theme.applyTheme(Theme.themes.get(0));
        Theme.setFont("default");
        SharedConfig.deleteAllOfOurProxy();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private void start(Intent intent) {
        act = TestSupport.launch(intent).get();
    }

    private void start() {
        start(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
    }

    private ViewGroup top() {
        // Screen changes and rebuilds run on the main looper, so time passes before reading. The
        // last child of actionBarLayout is the screen in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (ViewGroup) act.actionBarLayout.getChildAt(act.actionBarLayout.getChildCount() - 1);
    }

    private ActionBar bar() {
        return (ActionBar) top().getChildAt(0);
    }

    private RecyclerView list() {
        // Child 1 of a screen is a container whose first child is the list.
        return (RecyclerView) ((ViewGroup) top().getChildAt(1)).getChildAt(0);
    }

    private TextView cell(int row, int i) {
        // For example, on the settings screen cell(0, 0) is "Fonts" and cell(0, 1) is the current
        // font name "Default".
        return (TextView) ((ViewGroup) list().getChildAt(row)).getChildAt(i);
    }

    private String text(int row, int i) {
        return cell(row, i).getText().toString();
    }

    /** Settings title, three rows; Filters opens, action bar back returns. */
    @Test
    public void settingsRowsAndBack() {
        start();
        assertEquals("Turbo settings", bar().getTitle());
        assertEquals(3, list().getChildCount());
        assertEquals("Fonts Default Filters Proxy settings", text(0, 0) + " " + text(0, 1) + " " + text(1, 0) + " " + text(2, 0));
        // Row 1 of the settings list opens Filters.
        list().getChildAt(1).performClick();
        assertEquals("Filters", bar().getTitle());
        // Child 0 of the ActionBar is its back button.
        bar().getChildAt(0).performClick();
        assertEquals("Turbo settings", bar().getTitle());
        // The settings screen must be shown again after back, not left hidden.
        assertEquals(View.VISIBLE, top().getVisibility());
    }

    /** The font chooser stores the choice and rebuilds; Cancel only closes. */
    @Test
    public void fontChooser() {
        start();
        // The current screen is kept because choosing a font replaces it with a rebuilt one, while
        // Cancel leaves it in place.
        View before = top();
        list().getChildAt(0).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = (ListView) shadowOf(d).getView();
        // The chooser lists one item per available font, and position 1 is IRANSans.
        assertEquals(Theme.availableFonts.size(), items.getCount());
        assertEquals("IRANSans", items.getItemAtPosition(1));
        items.performItemClick(null, 1, 1);
        assertFalse(d.isShowing());
        // The font key is stored in lower case, both in Theme and under "font" in the themeconfig
        // preferences.
        assertEquals("iransans", Theme.currentFontKey);
        assertEquals("iransans", act.getSharedPreferences("themeconfig", 0).getString("font", null));
        assertNotSame(before, top());
        assertEquals("IRANSans", text(0, 1));
        // The settings cells use the very typeface object Theme now returns.
        assertSame(Theme.getTypeface(), cell(0, 0).getTypeface());
        before = top();
        list().getChildAt(0).performClick();
        d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertSame(before, top());
        assertFalse(d.isShowing());
    }

    /** Filters lists the titles of the response's filters. */
    @Test
    public void filtersList() {
        // Filters are read from a static field when the screen opens, so they are set before
        // start. Gson accepts the unquoted names and single quotes.
        TokenConfig.proxyFilters = new Gson().fromJson("[{id:1,title:'Channels'},{id:2,title:'Groups'}]",
                new TypeToken<List<ProxiesResponse.Filters>>() {}.getType());
        start();
        list().getChildAt(1).performClick();
        assertEquals(2, list().getChildCount());
        assertEquals("Channels", text(0, 0));
        assertEquals("Groups", text(1, 0));
    }

    /** Proxies listed, the current one marked; a tap makes another current. */
    @Test
    public void proxySettings() {
        ProxyInfo a = new ProxyInfo("127.0.0.1", 1080, "", "", "s", 1, false);
        ProxyInfo b = new ProxyInfo("127.0.0.1", 1081, "", "", "s", 2, false);
        // Two proxies differing in port are stored at positions 0 and 1, and the first is made
        // current, so row 0 starts marked.
        SharedConfig.addOurProxy(a, 0);
        SharedConfig.addOurProxy(b, 1);
        SharedConfig.setOurCurrentProxy(a);
        start();
        list().getChildAt(2).performClick();
        // The check mark is the row's second TextView, holding U+2713.
        assertEquals("127.0.0.1:1080 \u2713", text(0, 0) + " " + text(0, 1));
        assertEquals("127.0.0.1:1081", text(1, 0));
        assertEquals(View.GONE, cell(1, 1).getVisibility());
        // On the proxy screen, row 1 is proxy b. Tapping it moves the current proxy and the mark
        // to b.
        list().getChildAt(1).performClick();
        assertSame(b, SharedConfig.currentProxy);
        assertEquals(View.GONE, cell(0, 1).getVisibility());
        assertEquals(View.VISIBLE, cell(1, 1).getVisibility());
    }

    /** The first start applies the second theme and the rows follow it. */
    @Test
    public void firstStartTheme() throws Exception {
        // The colour under the first theme, applied in setUp, is read before the first start
        // changes it.
        int first = Theme.getColor("windowBackgroundWhite");
        server = TestSupport.server(null);
        // The launch intent comes from a splash run against the local server, so this is a real
        // first start.
        start(TestSupport.splashUntilLaunch());
        int color = ((ColorDrawable) list().getChildAt(0).getBackground()).getColor();
        assertEquals(Theme.themes.get(1).name, act.getSharedPreferences("themeconfig", 0).getString("theme", null));
        assertEquals(Theme.getColor("windowBackgroundWhite"), color);
        // The row colour must differ from the first theme's, which shows the theme really changed.
        assertNotEquals(first, color);
    }

    /**
     * This overload reads a TextView by resource id inside a dialog, unlike the row-based text
     * above.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Message dialog after its image loaded; one-time not again; force hides the negative. */
    @Test
    public void serverMessage() throws Exception {
        server = TestSupport.server(null);
        // The JSON is left open so each variant can append its last field. The image URL points at
        // the local server.
        String json = "{title:'Hi',body:'B',button:'Go',target:'https://example.com/',mode:'image',show:true,uniqueId:'u1',image:'"
                + server.getBaseUrl() + "message.png',";
        Utilities.message = new Gson().fromJson(json + "oneTime:true}", ProxiesResponse.Message.class);
        start();
        // The dialog appears only after its image has loaded, so the test waits until it is shown.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Hi Go", text(d, R.id.txt_dia) + " " + text(d, R.id.positive));
        assertNotNull(((ImageView) d.findViewById(R.id.image)).getDrawable());
        // In "image" mode the body view is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.body).getVisibility());
        assertEquals("بی خیال", text(d, R.id.negative));
        d.findViewById(R.id.negative).performClick();
        assertFalse(d.isShowing());
        // Starting again with the same one-time message shows no dialog, which the count of two
        // shown dialogs confirms later.
        start();
        Utilities.message = new Gson().fromJson(json + "force:true}", ProxiesResponse.Message.class);
        start();
        // The test waits for a dialog other than d, which is the forced message.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
        Dialog f = ShadowDialog.getLatestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, f.findViewById(R.id.negative).getVisibility());
        f.findViewById(R.id.positive).performClick();
        // The positive button opens the message's target as the data of the next started intent
        // and closes the dialog.
        assertEquals("https://example.com/", TestSupport.nextStarted().getDataString());
        assertFalse(f.isShowing());
    }
}
