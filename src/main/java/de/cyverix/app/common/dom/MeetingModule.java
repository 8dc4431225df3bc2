package de.cyverix.app.common.dom;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the meeting config's "modules" map. MeetingDataWorker parses each entry into the
 * subclass named by its "type" and registers it on the MeetingConfig under its map key.
 */
public class MeetingModule extends StyledConfig {

    @Expose
    @SerializedName("type")
    private String type;

    // An i18n key, not the text itself.
    @Expose
    @SerializedName("captionTile")
    private String captionTile;

    @Expose
    @SerializedName("lightStatusBar")
    private boolean lightStatusBar;

    // Fraction of the screen width the home tile takes; a tile without it fills the width.
    @Expose
    @SerializedName("tileWidth")
    private float tileWidth = 1f;

    @Expose
    @SerializedName("onHomeScreen")
    private boolean onHomeScreen;

    @Expose
    @SerializedName("linkStr")
    private String linkStr;

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getCaptionTile() {
        return captionTile;
    }

    public boolean getLightStatusBar() {
        return lightStatusBar;
    }

    public float getTileWidth() {
        return tileWidth;
    }

    public boolean getOnHomeScreen() {
        return onHomeScreen;
    }

    @Nullable
    public String getLinkStr() {
        return linkStr;
    }
}
