// Stand-in for the Play Games sample's GameHelper: sign-in kept in memory; a user-started sign-in
// succeeds on the next turn of the main looper, as the real one does after its sign-in screen.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean debugLog;
    private boolean connected;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    /** enableDebugLog(true). */
    public void e() {
        debugLog = true;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        // Never signs in here; the real one connects and may sign in silently.
        connected = true;
    }

    /** onStop: disconnects until the next onStart. */
    public void c() {
        connected = false;
    }

    /** onActivityResult: the stand-in's sign-in needs no resolution screen, so there is nothing to take. */
    public void a(int requestCode, int responseCode) {
    }

    /** isSignedIn. */
    public boolean b() {
        return connected && signedIn;
    }

    /** beginUserInitiatedSignIn. */
    public void d() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onSignInFailed();
                    return;
                }
                signedIn = true;
                listener.onSignInSucceeded();
            }
        });
    }

    /** getApiClient. */
    public GoogleApiClient a() {
        return client;
    }
}
