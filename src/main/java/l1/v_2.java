package l1;

import android.app.Activity;

/** The common base of the program's two screens. */
public class v_2 extends Activity {
}
