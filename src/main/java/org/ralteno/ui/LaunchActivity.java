/*
 * Hosts the app's fragment stack and ties it to the VPN through VpnManager. onCreate builds the
 * layout first, then binds OpenVPNService with the manager's connection, starts the VPN if the
 * stored flag asks for it, creates the always-on timer if enabled, and shows the message kept in
 * Utilities. The statics in TokenConfig decide whether the timer exists and which profile the
 * service gets after the permission result. onDestroy undoes only what onCreate actually set up,
 * guided by alwaysOnTimer and serviceBound.
 */
package org.ralteno.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.api.models.responses.ProxiesResponse;

import de.blinkt.openvpn.core.OpenVPNService;

import org.teleturbo.messenger.R;
import org.ralteno.messenger.ApplicationLoader;
import org.ralteno.messenger.FileLog;
import org.ralteno.messenger.LocaleController;
import org.ralteno.messenger.MessagesController;
import org.ralteno.messenger.Utilities;
import org.ralteno.ui.ActionBar.ActionBarLayout;
import org.ralteno.ui.dialog.ContentDialog;
import org.ralteno.util.AlwaysOnTimer;
import org.ralteno.util.RequestCodes;
import org.ralteno.util.TokenConfig;
import org.ralteno.util.VpnManager;

/**
 * The main activity opened by the splash. It holds the fragment stack, starting with the settings
 * screen, binds the VPN service, and shows the server message.
 */
public class LaunchActivity extends Activity {

    /**
     * Back presses go to this layout before the activity handles them.
     */
    public ActionBarLayout actionBarLayout;

    private VpnManager vpnManager;
    private AlwaysOnTimer alwaysOnTimer;
    private boolean serviceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarLayout = new ActionBarLayout(this);
        // The layout fills the whole window, and FontSettingsFragment becomes the first fragment
        // on its stack.
        setContentView(actionBarLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBarLayout.presentFragment(new FontSettingsFragment());

        vpnManager = VpnManager.getOrCreate(this);
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        // The result of bindService is kept so that onDestroy unbinds only a connection that was
        // really bound. BIND_AUTO_CREATE creates the service if it is not already running.
        serviceBound = bindService(intent, vpnManager.serviceConnection, Context.BIND_AUTO_CREATE);

        // turbo_enabled defaults to false, so the VPN starts at launch only after that preference
        // was stored as true.
        if (MessagesController.getGlobalMainSettings().getBoolean("turbo_enabled", false)) {
            vpnManager.startVpn();
        }

        // alwaysOnTimer stays null when always-on is off, which is why onDestroy checks it before
        // cancelling.
        if (TokenConfig.alwaysOnEnabled) {
            alwaysOnTimer = new AlwaysOnTimer(this);
        }

        showServerMessage();
    }

    /**
     * A one-time message is skipped when its uniqueId was stored, and its id is stored when it is
     * opened.
     */
    private void showServerMessage() {
        // Utilities.message is a static that may be null; a message whose isShow is false is never
        // displayed.
        ProxiesResponse.Message message = Utilities.message;
        if (message == null || !message.isShow()) {
            return;
        }
        if (message.isOneTime()) {
            SharedPreferences preferences = MessagesController.getGlobalMainSettings();
            // Each message gets its own key, e.g. uniqueId 7 gives shown_message_7, so a new
            // one-time message shows even after an older one was seen.
            String key = "shown_message_" + message.getUniqueId();
            if (preferences.getBoolean(key, false)) {
                return;
            }
            // The flag is written before the dialog is built, so the message counts as seen even
            // if no button is ever pressed.
            preferences.edit().putBoolean(key, true).apply();
        }

        ContentDialog dialog = new ContentDialog(this, message.getMode());
        dialog.setTitleText(message.getTitle());
        dialog.setBodyText(message.getBody());
        dialog.setImageUrl(message.getImage());
        // When the message has a target, it is opened as an ACTION_VIEW URI. If no app can handle
        // it, the error is logged instead of crashing, and the dialog closes either way.
        dialog.setPositiveButton(message.getButton(), v -> {
            if (message.getTarget() != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getTarget())));
                } catch (ActivityNotFoundException e) {
                    FileLog.e(e);
                }
            }
            dialog.dismiss();
        });
        // A forced message has no way to close it but its button.
        dialog.setNegativeButton(!message.isForce(), v -> dialog.dismiss());
        dialog.setAlternateLabels(message.isOneTime());
        dialog.updateViews();
    }

    /**
     * Public so VpnManager can report an already granted VPN permission through it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the VPN permission request coming back with RESULT_OK goes on. Nothing starts while
        // TokenConfig.vpnProfile is null.
        if (requestCode == RequestCodes.vpnRequestCode && resultCode == RESULT_OK) {
            if (TokenConfig.vpnProfile != null) {
                startService(new Intent(this, OpenVPNService.class).putExtra(OpenVPNService.EXTRA_PROFILE, TokenConfig.vpnProfile));
            }
        }
    }

    /**
     * Stops the VPN through the same manager that onCreate used to start it.
     */
    public void onAlwaysOnTimeout() {
        vpnManager.stopVpn();
    }

    public void afterAlwaysOnTimeout() {
        Toast.makeText(this, LocaleController.getString("AlwaysOnTimeEnded", R.string.AlwaysOnTimeEnded), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // The fragment stack handles the press first; only when it returns false does the activity
        // get the default back behaviour, which finishes it.
        if (!actionBarLayout.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ApplicationLoader is told after the framework call, for both resume and pause.
        ApplicationLoader.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationLoader.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alwaysOnTimer != null) {
            alwaysOnTimer.cancelTimer();
        }
        // Unbinds only when bindService succeeded. Clearing the flag keeps a second pass from
        // unbinding an unbound connection, which Android rejects with an exception.
        if (serviceBound) {
            unbindService(vpnManager.serviceConnection);
            serviceBound = false;
        }
    }
}
