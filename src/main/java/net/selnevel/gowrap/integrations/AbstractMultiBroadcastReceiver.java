/*
 * Lets one registered receiver fan an intent out to several receivers named by class. Subclasses
 * add the names, and each broadcast loads and constructs the receivers afresh by reflection.
 */
package net.selnevel.gowrap.integrations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// Hands each intent to a new instance of every named receiver, in order; bad names are skipped.
public abstract class AbstractMultiBroadcastReceiver extends BroadcastReceiver {
    private final List<String> classNames = new ArrayList<>();

    protected void addBroadcastReceiverClassName(String className) {
        classNames.add(className);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (String name : classNames) {
            BroadcastReceiver receiver;
            try {
                // Needs a no-argument constructor. A class that is not a BroadcastReceiver fails
                // the cast, which is caught and skipped like a missing class.
                receiver = (BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (Exception | LinkageError e) {
                Log.e("goWrap", "Cannot create receiver " + name, e);
                continue;
            }
            // Only creation is guarded, so a receiver that throws here stops the remaining ones.
            receiver.onReceive(context, intent);
        }
    }
}
