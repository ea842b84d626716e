/*
 * Runs the launch screen: it shows the welcome layout, then sends the user to the main screen when
 * a current user exists, or to the login screen otherwise. With no current user, a user agreement
 * dialog comes first. Agreeing leads to the same routing, and disagreeing closes the activity. The
 * dialog is created once and kept in a field shared by its callbacks and onDestroy, and the
 * callbacks check isFinishing and isDestroyed before touching it.
 */
package com.ixrenia.dubbing.activity;

import app.dubbing.core.data.LaunchState;
import app.dubbing.data.UserManager;

import android.content.Intent;
import android.os.Bundle;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.common.DubbingApplication;
import com.ixrenia.dubbing.databinding.ActivityWelcomeBinding;
import com.ixrenia.dubbing.view.UserAgreementDialog;

public class WelcomeActivity extends BaseActivity {

    private ActivityWelcomeBinding binding;
    /**
     * Created lazily by showAgreementDialog and cleared after agreeing or in onDestroy, so a null
     * value means no dialog is held.
     */
    private UserAgreementDialog agreementDialog;

    /**
     * Reached either from the delayed runnable in onCreate or from onAgree. It initializes the
     * share SDK before starting the next screen, then finishes this activity so back does not
     * return here. The alpha_in/alpha_out transition is applied right after finish.
     */
    private void navigateToNext() {
        // Writes the flag only when it currently reads false and leaves it untouched otherwise.
        if (!LaunchState.isFirstRun()) LaunchState.setFirstRun(true);
        ((DubbingApplication) getApplication()).initShareSdk();
        if (UserManager.getCurrentUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void showAgreementDialog() {
        // Reuses an existing dialog; a new one is built so that touching outside it does not
        // cancel it.
        if (agreementDialog == null) {
            (agreementDialog = new UserAgreementDialog(this, new UserAgreementDialog.UserAgreementListener() {
                @Override
                public void onAgree() {
                    if (!isFinishing() && !isDestroyed()) {
                        if (agreementDialog.isShowing()) {
                            agreementDialog.dismiss();
                            agreementDialog = null;
                        }
                    }
                    // Navigation runs even when the dialog was not showing or the activity is
                    // already finishing.
                    navigateToNext();
                }

                @Override
                public void onDisagree() {
                    if (!isFinishing() && !isDestroyed()) {
                        if (agreementDialog.isShowing()) {
                            agreementDialog.dismiss();
                        }
                    }
                    // Declining ends the launch flow by finishing without starting any other
                    // screen.
                    finish();
                }

                @Override
                public void onOpenStatement() {
                    // Opens the statement page on top and leaves the dialog in place.
                    startActivity(new Intent(WelcomeActivity.this, ApplicationStatementWebActivity.class));
                }
            })).setCanceledOnTouchOutside(false);
        }
        // Showing a dialog for an activity that is finishing or destroyed would target a window
        // that is going away, so it is skipped then. The isShowing check prevents a second show of
        // the same dialog.
        if (!isFinishing() && !isDestroyed()) {
            if (!agreementDialog.isShowing())
                agreementDialog.show();
        }
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A logged-in user skips the agreement dialog
        if (UserManager.getCurrentUser() != null) {
            // The runnable is posted on the container view and routes the user onward after 1000
            // ms.
            binding.container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateToNext();
                }
            }, 1000);
        } else {
            showAgreementDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any held dialog so its window is not left attached to the destroyed activity.
        if (agreementDialog != null) {
            agreementDialog.dismiss();
            agreementDialog = null;
        }
    }
}
