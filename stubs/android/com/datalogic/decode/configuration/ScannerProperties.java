// Stand-in for the Datalogic decode SDK (com.datalogic:datalogic-android-sdk, not served by Maven Central): only the members this project calls.
// A device stand-in: no scanner is driven; the settings are only kept.
package com.datalogic.decode.configuration;

import com.datalogic.decode.BarcodeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * A set of scanner settings: edit reads the ones stored for a manager, store writes them back.
 * Stored settings live as long as their manager; the save flag is accepted and not applied.
 */
public class ScannerProperties {

    private static final Map<BarcodeManager, Map<String, Object>> STORED = new WeakHashMap<>();

    private final List<Property<?>> properties = new ArrayList<>();

    public final KeyboardWedge keyboardWedge = new KeyboardWedge(properties);
    public final IntentWedge intentWedge = new IntentWedge(properties);

    private ScannerProperties() {
    }

    public static ScannerProperties edit(BarcodeManager manager) {
        Objects.requireNonNull(manager, "manager");
        ScannerProperties edited = new ScannerProperties();
        synchronized (STORED) {
            Map<String, Object> stored = STORED.get(manager);
            if (stored != null) {
                for (Property<?> property : edited.properties) {
                    if (stored.containsKey(property.key)) {
                        property.load(stored.get(property.key));
                    }
                }
            }
        }
        return edited;
    }

    public void store(BarcodeManager manager, boolean save) {
        Objects.requireNonNull(manager, "manager");
        Map<String, Object> values = new HashMap<>();
        for (Property<?> property : properties) {
            values.put(property.key, property.value);
        }
        synchronized (STORED) {
            STORED.put(manager, values);
        }
    }

    public static final class Property<T> {
        private final String key;
        private T value;

        Property(String key, T initial, List<Property<?>> all) {
            this.key = key;
            this.value = initial;
            all.add(this);
        }

        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        void load(Object stored) {
            value = (T) stored;
        }
    }

    public static final class KeyboardWedge {
        public final Property<Boolean> enable;

        KeyboardWedge(List<Property<?>> all) {
            enable = new Property<>("keyboardWedge.enable", true, all);
        }
    }

    public static final class IntentWedge {
        public final Property<Boolean> enable;
        public final Property<String> action;
        public final Property<String> category;
        public final Property<IntentDeliveryMode> deliveryMode;

        IntentWedge(List<Property<?>> all) {
            enable = new Property<>("intentWedge.enable", false, all);
            action = new Property<>("intentWedge.action", "", all);
            category = new Property<>("intentWedge.category", "", all);
            deliveryMode = new Property<>("intentWedge.deliveryMode", IntentDeliveryMode.BROADCAST, all);
        }
    }
}
