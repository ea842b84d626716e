/*
 * Drives Robolectric activities and dialogs as a user would and reports what is shown. Screen
 * keeps its own activity stack, last entry on top. top() idles the main looper and drains the
 * activity starts recorded on the current top: same-package starts are launched and pushed, and
 * others are kept in outside. It then drops finishing activities. find(), tap(), type() and back()
 * all go through top(), so each step sees starts and finishes caused by the step before. text()
 * prints visible text with clickable entries in brackets, fields as <hint: text>, and the latest
 * toast.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's screen as a user meets it: the top activity (an activity the app starts is
 * launched, a finished one leaves), the dialogs over it, taps on visible text, and the text shown.
 */
public class Screen {

    private final List<Activity> stack = new ArrayList<>();
    /** Intents for other apps (share, market, QQ), newest last. */
    public final List<Intent> outside = new ArrayList<>();

    public Screen(Activity first) {
        stack.add(first);
    }

    public static Screen launch(Class<? extends Activity> activity) {
        return new Screen(Robolectric.buildActivity(activity).setup().get());
    }

    public static Screen launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return new Screen(Robolectric.buildActivity(activity, intent).setup().get());
    }

    /** Runs the main looper, follows started and finished activities, and returns the top one. */
    public Activity top() {
        // A condition that already holds makes Await idle the main looper once and return.
        Await.until(() -> true);
        Activity top = stack.get(stack.size() - 1);
        // Only starts recorded on the current top are read; the activity just launched is not
        // itself drained until the next call.
        Intent next = shadowOf(top).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName())) {
                try {
                    // launch() builds a throwaway Screen only to set up the activity; its single
                    // entry is pushed here.
                    stack.add(launch(next).stack.get(0));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                outside.add(next);
            }
            next = shadowOf(top).getNextStartedActivity();
        }
        // When the stack holds one activity it stays, even if finishing.
        stack.removeIf(activity -> activity.isFinishing() && stack.size() > 1);
        return stack.get(stack.size() - 1);
    }

    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** The visible view showing this text (a hint counts), dialogs first. */
    public View find(String text) {
        List<View> roots = roots();
        // Dialogs come after the activity in roots(), so walking backwards searches them first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), text);
            if (view != null) {
                return view;
            }
        }
        // An AssertionError, so shows() can turn it into false and AppStart can print it and go
        // on.
        throw new AssertionError("no visible \"" + text + "\" in\n" + text());
    }

    /** Shown and, inside a ViewPager, on its current page. */
    private static boolean visible(View view) {
        if (view.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) view.getParent();
            // Off-screen pages still report isShown, so a page counts only when its left edge
            // matches the current item, e.g. item 2 at width 1080 needs left 2160.
            return view.isShown() && view.getLeft() == pager.getCurrentItem() * pager.getWidth();
        }
        return view.isShown();
    }

    public boolean shows(String text) {
        try {
            return find(text) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Depth-first in child order; a hidden view prunes its whole subtree.
     */
    private static View find(View view, String text) {
        if (!visible(view)) {
            return null;
        }
        // Matching is exact; an EditText also matches by its hint, other TextViews only by text.
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || (view instanceof EditText && text.contentEquals(((EditText) view).getHint() + "")))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest tappable view around it. */
    public Screen tap(String text) {
        View view = find(text);
        // Climbs until a clickable view or the top of the hierarchy, whose last View is clicked
        // even if not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Picks up any activity the click started or finished.
        top();
        return this;
    }

    /**
     * Throws ClassCastException if the first view matching the hint is not an EditText.
     */
    public Screen type(String hint, String value) {
        ((EditText) find(hint)).setText(value);
        return this;
    }

    public Screen back() {
        top().onBackPressed();
        // A second top() pops the activity that onBackPressed finished.
        top();
        return this;
    }

    /** The visible text of the screen, dialogs last, and the latest toast. */
    public String text() {
        StringBuilder out = new StringBuilder("[" + top().getClass().getSimpleName() + "]\n");
        for (View root : roots()) {
            collect(root, out);
        }
        // The toast is reset after printing so the same one is not shown again in the next text().
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("(toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            ShadowToast.reset();
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!visible(view)) {
            return;
        }
        // EditText is checked first because it is also a TextView; empty TextViews print nothing.
        if (view instanceof EditText) {
            out.append("<").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append(">\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.isClickable() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
