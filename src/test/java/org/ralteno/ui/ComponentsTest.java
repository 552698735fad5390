/*
 * Checks single UI pieces under Robolectric. Each test starts from the state TestSupport.reset
 * clears and from the first theme. BaseFragment screens are shown through present, which puts them
 * in an ActionBarLayout on a fresh activity. The intro slide instead goes through a
 * FragmentActivity, so that recreating the activity can be checked.
 */
package org.ralteno.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.ralteno.TestSupport;
import org.ralteno.messenger.MessagesController;
import org.ralteno.tgnet.TLChat;
import org.ralteno.ui.ActionBar.*;
import org.ralteno.ui.cells.*;
import org.ralteno.ui.charts.ChartSettings;
import org.ralteno.ui.charts.data.ChartData;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.teleturbo.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    @Before
    public void setUp() throws Exception {
        // reset must come first because the app keeps state in statics that Robolectric carries
        // from test to test. The theme is then fixed so colour checks start from themes[0].
        TestSupport.reset();
        Theme.applyTheme(Theme.themes.get(0));
    }

    private static View present(BaseFragment fragment) {
        // Each call builds its own activity, so fragments presented in different calls share no
        // host.
        ActionBarLayout layout = new ActionBarLayout(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(layout.presentFragment(fragment));
        // The fragment's view is reached by position, as the second child of the layout's first
        // child. A change in ActionBarLayout's child order breaks every test that uses this.
        return ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
    }

    private static TextView text(View view, int id) {
        return view.findViewById(id);
    }

    /** Intro slide shows its arguments, asset font, policy toast; an update keeps its policy and survives recreation. */
    @Test
    public void introSlide() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Passing true here goes with isPolicyRespected being false below, while the update passes
        // false and then expects true.
        AppIntroSlideFragment slide = AppIntroSlideFragment.newInstance("T", "D", R.drawable.ic_ab_back, 0xff102030, 0xff405060, 0xff708090, true, "english");
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide, "s").commitNow();
        View v = slide.getView();
        assertEquals("T D", text(v, R.id.title).getText() + " " + text(v, R.id.description).getText());
        assertEquals(0xff405060, text(v, R.id.title).getCurrentTextColor());
        assertEquals(0xff708090, text(v, R.id.description).getCurrentTextColor());
        assertEquals(0xff102030, ((ColorDrawable) v.getBackground()).getColor());
        assertEquals(R.drawable.ic_ab_back, shadowOf(((ImageView) v.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertFalse(slide.isPolicyRespected());
        slide.onUserIllegallyRequestedNextPage();
        assertEquals("You must accept VPN permission to use turbo+ protocol", ShadowToast.getTextOfLatestToast());
        slide.updateSlide("T2", "D", R.drawable.ic_ab_back, 0xff112233, 0xff445566, 0xff708090, false, "persian");
        // After the update with persian, the description uses a non-default typeface, and it is
        // the same instance as the title's.
        assertNotEquals(Typeface.DEFAULT, text(v, R.id.description).getTypeface());
        assertSame(text(v, R.id.title).getTypeface(), text(v, R.id.description).getTypeface());
        assertTrue(slide.isPolicyRespected());
        // recreate destroys and rebuilds the activity. The fragment is found again by its tag s
        // and must still hold the updated title, colours and policy.
        c.recreate();
        slide = (AppIntroSlideFragment) c.get().getSupportFragmentManager().findFragmentByTag("s");
        assertEquals("T2", "" + text(slide.getView(), R.id.title).getText());
        assertEquals(0xff445566, text(slide.getView(), R.id.title).getCurrentTextColor());
        assertEquals(0xff112233, ((ColorDrawable) slide.getView().getBackground()).getColor());
        assertTrue(slide.isPolicyRespected());
    }

    /** TwoColumnCell values; FilledCell and StrokedCell paints; the blended colour follows the theme. */
    @Test
    public void cells() {
        TwoColumnCell cell = new TwoColumnCell(RuntimeEnvironment.getApplication());
        cell.setValues("Views", 42, 0xff00ff00);
        // TwoColumnCell is read by child position: child 0 must be hidden, and child 1 is a row
        // whose two texts hold the label and the count.
        ViewGroup row = (ViewGroup) cell.getChildAt(1);
        TextView count = (TextView) row.getChildAt(1);
        assertEquals(View.GONE, cell.getChildAt(0).getVisibility());
        assertEquals("Views 42", ((TextView) row.getChildAt(0)).getText() + " " + count.getText());
        assertEquals(0xff00ff00, count.getCurrentTextColor());

        ChartData.Series series = new ChartData.Series();
        series.color = 0xffff0000;
        Paint filled = new FilledCell(series).paint;
        assertEquals(Paint.Style.FILL, filled.getStyle());
        assertTrue(filled.isAntiAlias());
        // The flag is a static that affects FilledCells built while it is set, so it is cleared
        // right away to keep later cells and tests unaffected.
        ChartSettings.noAntiAlias = true;
        assertFalse(new FilledCell(series).paint.isAntiAlias());
        ChartSettings.noAntiAlias = false;
        StrokedCell stroked = new StrokedCell(series);
        assertEquals(Paint.Style.STROKE, stroked.paint.getStyle());
        // A StrokedCell stays without anti-aliasing even with noAntiAlias cleared.
        assertFalse(stroked.paint.isAntiAlias());
        stroked.updateColors();
        int first = stroked.blendedColor;
        Theme.applyTheme(Theme.themes.get(1));
        // blendedColor changes only when updateColors is called. After switching to themes[1], it
        // must equal the new window background blended 30% toward the series red.
        stroked.updateColors();
        assertNotEquals(first, stroked.blendedColor);
        assertEquals(ColorUtils.blendARGB(Theme.getColor("windowBackgroundWhite"), 0xffff0000, 0.3f), stroked.blendedColor);
    }

    /** A row tap selects that chat through ChatClickHandler. */
    @Test
    public void chatSelect() {
        for (int i = 0; i < 3; i++) {
            TLChat chat = new TLChat();
            // The ids come out as 1001, 2002 and 3003; the row checked below is Chat 1, so the tap
            // must select id 2002.
            chat.id = 1001L * (i + 1);
            chat.title = "Chat " + i;
            MessagesController.getInstance(0).chats.put(chat.id, chat);
        }
        ChatSelectActivity a = new ChatSelectActivity();
        // The row is reached by position: child 1 of the first child of the fragment's view, which
        // matches the second chat.
        TextView row = (TextView) ((ViewGroup) ((ViewGroup) present(a)).getChildAt(0)).getChildAt(1);
        assertEquals("Chat 1", "" + row.getText());
        row.performClick();
        assertSame(MessagesController.getInstance(0).chats.get(2002L), a.getSelectedChat());
    }

    /** A bitmap set on the receiver reaches onImageSet and shows. */
    @Test
    public void imageHost() {
        ImageHostActivity host = new ImageHostActivity();
        ImageView view = (ImageView) present(host);
        // A 4x4 bitmap is enough, since the assert checks that this very Bitmap instance reaches
        // the ImageView.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // This is set after present, so the view already exists. With no looper idle before the
        // assert, the bitmap must reach the view during this call.
        host.imageReceiver.setImageBitmap(bitmap);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
