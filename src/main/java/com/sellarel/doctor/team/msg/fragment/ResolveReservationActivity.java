/*
 * Hosts the screen that accepts or refuses a bed or check reservation message. IntentFactory
 * builds the launch intents, and onCreate reads the message id, type and accept flag from saved
 * state or from the intent, then adds the matching fragment. The three keys are shared by the
 * factory, onCreate and onSaveInstanceState, so they must stay identical in all three places.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;

public final class ResolveReservationActivity extends BaseActivity {
    private boolean accept = true;
    /**
     * -1 marks a missing id or type; it is passed to the fragment unchanged.
     */
    private int messageId = -1;
    private int messageType = -1;

    public static final ResolveReservationActivity.IntentFactory factory = new ResolveReservationActivity.IntentFactory();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resolve_reservation);
        // This local shadows the field and decides which fragment is created; the field copy is
        // kept for onSaveInstanceState.
        boolean accept;
        // Saved state takes priority over the launch intent, with the same defaults in both: -1
        // for id and type, true for accept.
        if (savedInstanceState != null) {
            messageId = savedInstanceState.getInt("key:message_id", -1);
            messageType = savedInstanceState.getInt("key:type", -1);
            accept = savedInstanceState.getBoolean("key:is_accept", true);
        } else {
            messageId = this.getIntent().getIntExtra("key:message_id", -1);
            messageType = this.getIntent().getIntExtra("key:type", -1);
            accept = this.getIntent().getBooleanExtra("key:is_accept", true);
        }
        this.accept = accept;

        Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // a restored fragment is already attached to the container
        if (current == null) {
            Fragment fragment = accept ? (Fragment) AcceptBedOrCheckFragment.factory.newInstance(messageType, messageId) : (Fragment) RefuseBedOrCheckFragment.factory.newInstance(messageType, messageId);
            this.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key:is_accept", accept);
        outState.putInt("key:type", messageType);
        outState.putInt("key:message_id", messageId);
    }

    /**
     * The constructor is private, so the only instance is the static factory field. Its two
     * methods differ only in the accept flag they put into the intent.
     */
    public static final class IntentFactory {

        private IntentFactory() {
        }

        public final Intent createAcceptIntent(Context context, int type, int messageId) {
            Intent intent = new Intent();
            intent.putExtra("key:type", type);
            intent.putExtra("key:message_id", messageId);
            intent.putExtra("key:is_accept", true);
            intent.setClass(context, ResolveReservationActivity.class);
            return intent;
        }

        public final Intent createRejectIntent(Context context, int type, int messageId) {
            Intent intent = new Intent();
            intent.putExtra("key:type", type);
            intent.putExtra("key:message_id", messageId);
            intent.putExtra("key:is_accept", false);
            intent.setClass(context, ResolveReservationActivity.class);
            return intent;
        }
    }
}
