package de.cyverix.app.common.dom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The config of one meeting. "modules" stays as Gson's raw maps; the typed modules built from it
 * are registered here by id and are not serialized, so a config read back from Room has to be
 * registered again.
 */
public class MeetingConfig {

    @Expose
    @SerializedName("global")
    private MeetingConfigGlobal global;

    @Expose
    @SerializedName("modules")
    private Map<String, Object> modules;

    @Expose
    @SerializedName("nextReloadTime")
    private long nextReloadTime;

    // Kept in registration order, which is the order of the "modules" map.
    private final Map<String, MeetingModule> registeredModules = new LinkedHashMap<>();

    @Nullable
    public MeetingConfigGlobal getGlobal() {
        return global;
    }

    @Nullable
    public Map<String, Object> getModules() {
        return modules;
    }

    public long getNextReloadTime() {
        return nextReloadTime;
    }

    public void setNextReloadTime(long nextReloadTime) {
        this.nextReloadTime = nextReloadTime;
    }

    /**
     * Registering an id a second time replaces the module held for it.
     */
    public void registerModule(@NonNull String moduleId, @NonNull MeetingModule module) {
        registeredModules.put(moduleId, module);
    }

    @Nullable
    public MeetingModule getModuleByName(@Nullable String name) {
        if (name == null) {
            return null;
        }
        return registeredModules.get(name);
    }

    /**
     * The id of the first registered module of this type, or "" when there is none.
     */
    @NonNull
    public String getFirstModuleNameByType(@NonNull String type) {
        for (Map.Entry<String, MeetingModule> entry : registeredModules.entrySet()) {
            if (type.equals(entry.getValue().getType())) {
                return entry.getKey();
            }
        }
        return "";
    }
}
