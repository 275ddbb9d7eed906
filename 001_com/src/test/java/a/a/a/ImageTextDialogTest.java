/*
 * Drives ImageTextDialog under Robolectric through one session. It is primed with a pending text,
 * shown, recoloured by a swatch click, edited and confirmed, then reopened empty and closed twice
 * more. The listener is the add method of a list, so the list's size counts how many confirmations
 * reached it.
 */
package a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.wuyuan.imaging.core.c;
import com.wuyuan.imaging.view.IMGColorGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.R;

@RunWith(RobolectricTestRunner.class)
public class ImageTextDialogTest {
    private static final int RED = 0xFFFF4040;
    private static final int BLUE = 0xFF40A0FF;

    @Test
    public void editsTheTextAndItsColourAndConfirmsToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<c> confirmed = new ArrayList<>();
        ImageTextDialog dialog = new ImageTextDialog(activity, confirmed::add);
        dialog.setPendingText(new c("hello", RED));
        dialog.show();
        EditText text = dialog.findViewById(R.id.et_text);
        IMGColorGroup colors = dialog.findViewById(R.id.cg_colors);
        assertEquals("hello", text.getText().toString());
        // The caret is expected at the end of the primed words, which is offset 5 for "hello".
        assertEquals(5, text.getSelectionStart());
        assertEquals(RED, text.getCurrentTextColor());
        assertEquals(RED, colors.getCheckColor());

        // The fourth swatch of the colour group is expected to be BLUE, and picking it must
        // recolour the edit field at once.
        colors.getChildAt(3).performClick();
        assertEquals(BLUE, text.getCurrentTextColor());
        text.setText("world");
        dialog.findViewById(R.id.tv_done).performClick();
        assertFalse(dialog.isShowing());
        // The confirmed c's b() and a() must equal the edited words and the colour picked last.
        assertEquals("world", confirmed.get(0).b());
        assertEquals(BLUE, confirmed.get(0).a());

        // Shown again without a pending text it is empty; done then closes without calling the listener.
        dialog.show();
        assertEquals("", text.getText().toString());
        dialog.findViewById(R.id.tv_done).performClick();
        assertFalse(dialog.isShowing());
        // The list still holds one entry, so the empty confirm above never reached the listener.
        assertEquals(1, confirmed.size());

        dialog.show();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
