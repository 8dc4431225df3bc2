package de.cyverix.app.leaderboard;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import de.cyverix.app.R;
import de.cyverix.app.common.MeetingBaseActivity;
import de.cyverix.app.common.dom.Event;
import de.cyverix.app.common.dom.GlobalConfigGlobal;
import de.cyverix.app.common.dom.MeetingModule;
import de.cyverix.app.databinding.ToolbarBinding;
import de.cyverix.app.leaderboard.dom.Leader;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The leaderboard module: the fastest participants of an event at one split, for a sex and an age
 * group, page by page. Event, split, sex and age group are chosen from rows of chips; a blank sex
 * or age group means all. Opening the screen shows the first event's first split.
 */
public class LeaderboardActivity extends MeetingBaseActivity {

    private final String TAG = "EXAMPLE-APP-LeaderboardActivity";

    private LeaderboardListAdapter adapter;
    private ChipGroup eventChips;
    private ChipGroup splitChips;
    private ChipGroup sexChips;
    private ChipGroup ageGroupChips;
    private MaterialButton moreButton;

    private String eventKey;
    private String splitKey;
    private String sex = "";
    private String ageGroup = "";
    private List<AgeGroupAsyncTask.AgeGroup> ageGroups = new ArrayList<>();

    // Every page loaded so far; the adapter keeps this list and is told when it changes.
    private final List<Leader> leaders = new ArrayList<>();
    private int leaderCount;

    @Override
    public String getScreenName() {
        return "Leaderboard";
    }

    /**
     * Every chip and the next-page button end here, through LeaderboardViewClickListener. A chip
     * carries its key as tag, and its row says what it selects.
     */
    public static void onViewClicked(LeaderboardActivity activity, View view) {
        if (view.getId() == R.id.leaderboard_more) {
            // Hidden until the page arrives, so a second tap can't load the same page twice.
            view.setVisibility(View.GONE);
            activity.loadLeaders(activity.leaders.size());
            return;
        }

        String key = (String) view.getTag();
        ViewParent row = view.getParent();
        if (row == activity.eventChips) {
            activity.selectEvent(key);
        } else if (row == activity.splitChips) {
            activity.splitKey = key;
            activity.loadLeaders(0);
        } else if (row == activity.sexChips) {
            // Age groups belong to a sex, so the chosen one is dropped with the sex it belongs to.
            activity.sex = key;
            activity.ageGroup = "";
            activity.initAgeGroupChips();
            activity.loadSplits();
        } else if (row == activity.ageGroupChips) {
            activity.ageGroup = key;
            activity.loadSplits();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config the base class has already started the reload and finished this screen.
        if (getMissingConfig() || getMeetingId() == null || getMeetingConfig() == null) return;

        setContentView(R.layout.activity_leaderboard);
        View mainScreen = findViewById(R.id.leaderboard_main_screen);
        ToolbarBinding toolbarBinding = ToolbarBinding.bind(mainScreen);
        setSupportActionBar(toolbarBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is the centred toolbarTitle, not the action bar's own.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        MeetingModule module = getMeetingConfig().getModuleByName(getModuleName());
        mainScreen.setBackgroundColor(module.getColor(3, Color.LTGRAY));
        toolbarBinding.toolbar.setBackgroundColor(module.getColor(28, Color.WHITE));
        if (toolbarBinding.toolbar.getNavigationIcon() != null) {
            toolbarBinding.toolbar.getNavigationIcon().setTint(module.getColor(29, Color.BLACK));
        }
        toolbarBinding.toolbarTitle.setTextColor(module.getColor(30, Color.DKGRAY));
        toolbarBinding.toolbarTitle.setText(getI18nString(module.getCaptionTile(), "Leaderboard"));
        setAppBarColors(module.getColor(28, Color.LTGRAY), module.getLightStatusBar());

        eventChips = findViewById(R.id.leaderboard_events);
        splitChips = findViewById(R.id.leaderboard_splits);
        sexChips = findViewById(R.id.leaderboard_sex);
        ageGroupChips = findViewById(R.id.leaderboard_age_groups);
        moreButton = findViewById(R.id.leaderboard_more);
        moreButton.setText(getI18nString("mtapp.leaderboard_button_more", "More"));
        moreButton.setOnClickListener(new LeaderboardViewClickListener(0, this));

        RecyclerView list = findViewById(R.id.leaderboard_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaderboardListAdapter(this);
        list.setAdapter(adapter);

        // "_default" is the template the other events are merged from, not an event.
        String firstEventKey = null;
        for (Map.Entry<String, Event> entry : getMeetingConfig().getGlobal().getEvents().entrySet()) {
            if (entry.getKey().equals("_default")) continue;
            if (firstEventKey == null) firstEventKey = entry.getKey();
            String name = entry.getValue().getName();
            addChip(eventChips, entry.getKey(), name != null ? name : entry.getKey(), entry.getKey().equals(firstEventKey));
        }
        if (firstEventKey != null) {
            selectEvent(firstEventKey);
        }
    }

    /**
     * Starts over with all sexes and age groups: the event's age groups first, then its splits,
     * then the leaders.
     */
    private void selectEvent(String key) {
        eventKey = key;
        splitKey = null;
        sex = "";
        ageGroup = "";
        new AgeGroupAsyncTask(this).execute(getMeetingId(), eventKey);
    }

    /**
     * Called by AgeGroupAsyncTask; null when they could not be loaded, and then only "all" is
     * offered. The sexes offered are those of the age groups.
     */
    public void onAgeGroupsLoaded(List<AgeGroupAsyncTask.AgeGroup> loaded) {
        ageGroups = loaded != null ? loaded : new ArrayList<>();

        Set<String> sexes = new LinkedHashSet<>();
        for (AgeGroupAsyncTask.AgeGroup group : ageGroups) {
            if (!TextUtils.isEmpty(group.getSex())) sexes.add(group.getSex());
        }
        sexChips.removeAllViews();
        addChip(sexChips, "", getI18nString("mtapp.leaderboard_filter_all", "All"), sex.isEmpty());
        for (String s : sexes) {
            addChip(sexChips, s, s, s.equals(sex));
        }
        initAgeGroupChips();
        loadSplits();
    }

    /**
     * "All" and the age groups of the chosen sex; a group without a sex is offered for every sex.
     */
    private void initAgeGroupChips() {
        ageGroupChips.removeAllViews();
        addChip(ageGroupChips, "", getI18nString("mtapp.leaderboard_filter_all", "All"), ageGroup.isEmpty());
        for (AgeGroupAsyncTask.AgeGroup group : ageGroups) {
            if (sex.isEmpty() || TextUtils.isEmpty(group.getSex()) || sex.equals(group.getSex())) {
                String name = group.getNameText() != null ? group.getNameText() : group.getKey();
                addChip(ageGroupChips, group.getKey(), name, group.getKey().equals(ageGroup));
            }
        }
    }

    private void loadSplits() {
        new EventSplitsAsyncTask(this).execute(getMeetingId(), eventKey, sex, ageGroup);
    }

    /**
     * Called by EventSplitsAsyncTask; null when they could not be loaded. The chosen split stays
     * chosen if the event has it, else the first split is taken. Then the first page is loaded.
     */
    public void onSplitsLoaded(List<EventSplitsAsyncTask.EventSplit> splits) {
        String selected = null;
        if (splits != null) {
            for (EventSplitsAsyncTask.EventSplit split : splits) {
                if (selected == null || split.getKey().equals(splitKey)) selected = split.getKey();
            }
        }
        splitKey = selected;

        splitChips.removeAllViews();
        if (splits != null) {
            for (EventSplitsAsyncTask.EventSplit split : splits) {
                String name = split.getNameText() != null ? split.getNameText() : split.getKey();
                addChip(splitChips, split.getKey(), name, split.getKey().equals(splitKey));
            }
        }
        loadLeaders(0);
    }

    /**
     * Page 0 replaces the list, a later page (pageStart = leaders loaded so far) is added to it.
     */
    private void loadLeaders(int pageStart) {
        if (splitKey == null) {
            onLeadersLoaded(0, null);
            return;
        }
        new LeaderAsyncTask(this, pageStart, getPageMaxCount())
                .execute(getMeetingId(), eventKey, splitKey, sex, ageGroup);
    }

    /**
     * Called by LeaderAsyncTask; null when the page could not be loaded. A failed first page
     * empties the list; after a failed later page the button offers it again.
     */
    public void onLeadersLoaded(int pageStart, LeaderAsyncTask.LeaderList leaderList) {
        if (pageStart == 0) {
            leaders.clear();
            leaderCount = 0;
        }
        if (leaderList != null) {
            leaders.addAll(leaderList.getLeaders());
            leaderCount = leaderList.getCount();
        } else {
            Log.w(TAG, String.format("No leaders for eventKey: %s, splitKey: %s, page start: %d", eventKey, splitKey, pageStart));
        }
        adapter.updateData(leaders);
        moreButton.setVisibility(leaders.size() < leaderCount ? View.VISIBLE : View.GONE);
    }

    /**
     * The page size of the global config, 25 without one (as the participant search has it).
     */
    private int getPageMaxCount() {
        GlobalConfigGlobal global = getGlobalConfig();
        return global != null ? global.getDefaultPageMaxCount() : 25;
    }

    private void addChip(ChipGroup row, String key, String text, boolean checked) {
        Chip chip = new Chip(this);
        chip.setTag(key);
        chip.setText(text);
        chip.setCheckable(true);
        chip.setCheckedIconVisible(false);
        row.addView(chip);
        chip.setChecked(checked);
        chip.setOnClickListener(new LeaderboardViewClickListener(0, this));
    }
}
