/*
 * Base for scanner back ends, plus the static catalog that picks one. A host Fragment or Activity
 * that implements ScannerDelegate calls initialize, after which subclasses send codes and errors
 * through delegate and may use activity. supportedModels chooses module classes from the device's
 * Build manufacturer, brand and model, and expands each class's SupportedScannerModels annotation
 * into rows of brand, model and class name. The entry, value and lookup helpers each rebuild that
 * list, so their results line up by position, and createInstance then builds the chosen module by
 * class name.
 */
package ee.zenbeno.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class ScannerModule {

    private static final String TAG = "ScannerModule";

    private static final String GROUP_SEPARATOR =
            Character.toString((char) 29);

    protected Activity activity;

    protected ScannerDelegate delegate;

    public interface ScannerDelegate {


        void codeScanned(String code);

        void reportError(String error);

    }

    /**
     * Both overloads return null; the fragment's activity is read here, so initialize must run
     * while the fragment is attached for activity to be set.
     */
    public <T extends Fragment & ScannerDelegate> String initialize(T fragment) {
        delegate = fragment;
        activity = fragment.getActivity();
        return null;
    }

    public <T extends Activity & ScannerDelegate> String initialize(T activty) {
        delegate = activty;
        activity = activty;
        return null;
    }

    public Boolean usesBroadcastIntents() { return false; }

    /**
     * Default returns true and ignores the key; BlueToothScanner overrides it to buffer labels.
     */
    public Boolean onKeyDown(int keyCode, char displayLabel) {
        return true;
    }

    public abstract void startScan();

    public abstract Boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract Boolean onKeyUp(int keyCode, KeyEvent event);


    public abstract void processActivityResult(int requestCode, int resultCode, Intent intent);

    public void shutdown() { }

    public void onPause() { }

    public void onResume() { }

    public void destroy() {}

    public abstract Boolean showScanButton();

    public abstract Boolean scanAutomatically();

    /**
     * Default only trims surrounding whitespace from the code.
     */
    public String extractCode(String intentCode) { return intentCode.trim(); }

    public static class ScannerModelToModule {
        private String brand;
        private String model;
        private String module;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }

    public static List<ScannerModelToModule> supportedModels() {
        List<ScannerModelToModule> models = new ArrayList<>();
        List<Class<? extends ScannerModule>> moduleClasses = new ArrayList<>();
        // Exactly one branch runs: Zebra or Motorola devices get one Zebra module, chosen by
        // whether the model contains TC57; Honeywell, Datalogic and SEUIC brands get their own
        // module; any other device is offered the Bluetooth, ZXing and Panasonic modules in that
        // order.
        if (Build.MANUFACTURER.contains("Zebra Technologies") ||
                Build.MANUFACTURER.contains("Motorola Solutions")) {
            if (Build.MODEL.contains("TC57")) {
                moduleClasses.add(ZebraDWScanner.class);
            }
            else {
                moduleClasses.add(ZebraScanner.class);
            }
        }
        else if (Build.BRAND.contains("Honeywell")) {
            moduleClasses.add(HoneywellDolphinCT50.class);
        }
        else if (Build.BRAND.contains("Datalogic")) {
            moduleClasses.add(DatalogicScanner.class);
        }
        else if (Build.BRAND.contains("SEUIC")) {
            moduleClasses.add(SeuicScanner.class);
        }
        else {
            moduleClasses.add(BlueToothScanner.class);
            moduleClasses.add(ZXingScanner.class);
            moduleClasses.add(PanasonicToughpadModule.class);
        }

        for (Class<? extends ScannerModule> moduleClass : moduleClasses) {
            SupportedScannerModels supportedModels = moduleClass.getAnnotation(SupportedScannerModels.class);
            // A class may declare several models, giving one row each, all with the same module
            // class name.
            for (ScannerModel scannerModel : supportedModels.value()) {
                ScannerModelToModule scannerModelToModule = new ScannerModelToModule();
                scannerModelToModule.setBrand(scannerModel.brand());
                scannerModelToModule.setModel(scannerModel.model());
                scannerModelToModule.setModule(moduleClass.getName());

                models.add(scannerModelToModule);
            }
        }

        return models;
    }

    public static String[] getScannerModuleEntries() {
        List<ScannerModelToModule> models = ScannerModule.supportedModels();
        String[] entries = new String[models.size()];
        Integer i = 0;
        for (ScannerModelToModule model : models) {
            // An empty or null brand gives just the model as the label, so BlueToothScanner's row
            // reads Bluetooth Scanner with no leading space.
            if (model.getBrand() == null || model.getBrand().length() <= 0) {
                entries[i] = "";
            }
            else {
                entries[i]  = model.getBrand() + " ";
            }
            entries[i] += model.getModel();

            i += 1;
        }
        return entries;
    }

    public static String[] getScannerModuleValues() {
        List<ScannerModelToModule> models = ScannerModule.supportedModels();
        String[] values = new String[models.size()];
        Integer j = 0;
        for (ScannerModelToModule model : models) {
            // Values are the row positions as strings; on a device that falls to the last branch,
            // BlueToothScanner comes first and gets 0.
            values[j] = j.toString();

            j += 1;
        }
        return values;
    }

    public static String scannerModuleForModel(String brand, String model) {
        List<ScannerModelToModule> models = ScannerModule.supportedModels();
        for (ScannerModelToModule scannerModel : models) {
            // Brand and model must both match ignoring case; the first match wins, and null is
            // returned if none does.
            if (scannerModel.getBrand().equalsIgnoreCase(brand)  &&
                    scannerModel.getModel().equalsIgnoreCase(model)) {
                return scannerModel.getModule();
            }
        }
        return null;
    }

    public static ScannerModule createInstance(String moduleClassName) throws Exception {
        String errorMessage = null;
        ScannerModule result = null;
        try {
            // Needs an accessible no-argument constructor; the three checked reflection failures
            // are logged and rethrown as a plain Exception with a readable message.
            result = (ScannerModule) Class.forName(moduleClassName).newInstance();
        } catch (java.lang.InstantiationException e) {
            errorMessage = "Could not instanciate Scanner Module: " + e.getLocalizedMessage();
        } catch (IllegalAccessException e) {
            errorMessage = "Illegal access instantiating Scanner Module: " + e.getLocalizedMessage();
        } catch (ClassNotFoundException e) {
            errorMessage = "Scanner Module not found: " + moduleClassName;
        }

        if (errorMessage != null) {
            Log.e(TAG, errorMessage);
            throw new Exception(errorMessage);
        }

        return result;
    }

    protected void reportError(String message) {
        // Requires initialize to have set delegate first.
        delegate.reportError(message);
    }



}
