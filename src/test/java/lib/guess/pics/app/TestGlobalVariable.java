package lib.guess.pics.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import appserver.AppServerStandIn;
import com.android.vending.billing.StoreStandIn;
import com.facebook.soloader.SoLoader;
import lib.guess.pics.common.MyTools;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, which a device provides and Robolectric lacks: Fresco's native-library loader
 * in test mode, the store's billing service and the app's web server on this machine. Robolectric
 * uses this class in place of the manifest's GlobalVariable. Each test is a new start of the app,
 * as a new process on a device, so the toasts that MyTools keeps in static fields start empty.
 */
public class TestGlobalVariable extends GlobalVariable {
    public static AppServerStandIn server;
    public static StoreStandIn store;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        ReflectionHelpers.setStaticField(MyTools.class, "mToast", null);
        ReflectionHelpers.setStaticField(MyTools.class, "messageBeingDisplayed", "");
        ReflectionHelpers.setStaticField(MyTools.class, "mToast_Reduce", null);
        ReflectionHelpers.setStaticField(MyTools.class, "msgBeforeDisplayed", "");
        try {
            if (server == null) {
                server = new AppServerStandIn().start();
            }
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                    .setPackage("com.android.vending");
            ComponentName store = new ComponentName("com.android.vending",
                    "com.android.vending.billing.InAppBillingService");
            TestGlobalVariable.store = new StoreStandIn(this);
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, store, TestGlobalVariable.store);
            shadowOf(getPackageManager()).addServiceIfNotPresent(store);
            shadowOf(getPackageManager()).addIntentFilterForService(store, new IntentFilter(bind.getAction()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
