// Test side of the phone wallet stand-in (stubs.wallet.HwTransitOpenService): the simulated phone is a HUAWEI (the
// wallet screens run only there, as the host's part) with the wallet app installed, whose transit service the app
// binds by action and package. Robolectric creates no service on bindService and resolves no implicit intent by
// itself, so the binders are registered here: the wallet's for its intent, and the app's own service's (what its
// onBind returns) for its component, as Android would hand them to onServiceConnected.
package stubs.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

public final class HuaweiPhone {

	private HuaweiPhone() {
	}

	/** Build.MANUFACTURER is "HUAWEI". */
	public static void manufacturer() {
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
	}

	/** A HUAWEI with the wallet installed; returns the wallet's transit service that the app will be bound to. */
	public static HwTransitOpenService installWallet(Application app) {
		manufacturer();
		HwTransitOpenService wallet = new HwTransitOpenService();
		ComponentName component = new ComponentName(HwTransitOpenService.PACKAGE, HwTransitOpenService.SERVICE);
		PackageInfo info = new PackageInfo();
		info.packageName = HwTransitOpenService.PACKAGE;
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.installPackage(info);
		packages.addServiceIfNotPresent(component);
		packages.addIntentFilterForService(component, new IntentFilter(HwTransitOpenService.ACTION));
		Intent intent = new Intent(HwTransitOpenService.ACTION).setPackage(HwTransitOpenService.PACKAGE);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, wallet);
		return wallet;
	}

	/** The app's own service created, and bindService(new Intent(app, cls)) handing out what its onBind returns. */
	public static <T extends Service> T bindable(Application app, Class<T> cls) {
		Intent intent = new Intent(app, cls);
		T service = Robolectric.buildService(cls, intent).create().get();
		IBinder binder = service.onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
		return service;
	}
}
