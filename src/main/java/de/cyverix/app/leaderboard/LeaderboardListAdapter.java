/*
 * Binds a list of Leader rows into a RecyclerView: updateData swaps in the list and triggers a
 * full rebind. onBindViewHolder fills each row from the leader and from the Event found in the
 * activity's meeting config by the leader's event key. Row colors and the circle image come from
 * that event, and the arrow image comes from the activity's current module. The static
 * onLeaderClicked leads to openParticipantMap, which requests split data for the participant and
 * opens MeetingActivity on its map.
 */
package de.cyverix.app.leaderboard;

import android.text.TextUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.cyverix.app.R;
import de.cyverix.app.common.AppUtils;
import de.cyverix.app.common.SimpleTarget;
import de.cyverix.app.common.SerializablePayloadClickListener;
import de.cyverix.app.common.dom.Event;
import de.cyverix.app.common.widget.InitialsButton;
import de.cyverix.app.home.MeetingActivity;
import de.cyverix.app.leaderboard.dom.Leader;

import java.util.List;

public class LeaderboardListAdapter extends RecyclerView.Adapter<LeaderboardListAdapter.ViewHolder> {

    private final String TAG = "EXAMPLE-APP-LeaderboardListAdapter";

    private LeaderboardActivity activity;
    /**
     * Null until updateData is first called; while null, getItemCount reports 0 and getItem
     * returns null.
     */
    private List<Leader> leaderList;

    /**
     * Each getter runs findViewById on its first call and caches the result in its field, so
     * rebinding a recycled holder does not search the view tree again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder
    {

        private View view;
        private TextView splitTime;
        private TextView name;
        private TextView splitDiff;
        private LinearLayoutCompat contentWrapper;
        private InitialsButton initialsButton;
        private ImageView arrow;

        public ViewHolder(View itemView)
        {
            super(itemView);
            view = itemView;
        }

        public TextView getName() {
            if(name == null) {
                name = view.findViewById(R.id.list_item_leaderboard_name);
            }
            return name;
        }

        public TextView getSplitDiff() {
            if(splitDiff == null) {
                splitDiff = view.findViewById(R.id.list_item_leaderboard_split_diff);
            }
            return splitDiff;
        }

        public TextView getSplitTime() {
            if(splitTime == null) {
                splitTime = view.findViewById(R.id.list_item_leaderboard_split_time);
            }
            return splitTime;
        }

        public LinearLayoutCompat getContentWrapper() {
            if(contentWrapper == null) {
                contentWrapper = view.findViewById(R.id.list_item_leaderboard_center);
            }
            return contentWrapper;
        }

        public InitialsButton getInitialsButton() {
            if(initialsButton == null) {
                initialsButton = view.findViewById(R.id.list_item_leaderboardimg_left);
            }
            return initialsButton;
        }
         public ImageView getArrow() {
            if(arrow == null) {
                arrow = view.findViewById(R.id.list_item_leaderboardimg_right);
            }
            return arrow;
         }
    }

    public LeaderboardListAdapter(LeaderboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes the adapter explicitly, so code that holds only an adapter reference can reach the
     * private openParticipantMap.
     */
    public static void onLeaderClicked(LeaderboardListAdapter adapter, Leader leader, View view) {
        adapter.openParticipantMap(leader, view);
    }

    /**
     * Keeps the given list by reference and redraws every row; passing null empties the list.
     */
    public void updateData(List <Leader> list){
        this.leaderList = list;
        notifyDataSetChanged();
    }

    private Leader getItem(int position) {
        if(this.leaderList != null) {
            return this.leaderList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if(this.leaderList != null) {
            return this.leaderList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        final Leader leader = getItem(position);

        if(leader != null) {

            viewHolder.getName().setText(leader.getDisplayName());
            viewHolder.getName().setTypeface(viewHolder.getName().getTypeface(), Typeface.BOLD);

            // The event is looked up by the leader's event key in the global events; a missing key
            // yields null, and this binding then sets only the name and attaches no listener.
            Event event = activity.getMeetingConfig().getGlobal().getEvents().get(leader.getEventKey());

            if(event != null) {

                // Color slots 2, 7 and 8 of the event supply the initials text color, the name
                // color and the split time color, falling back to white, black and black.
                int initialsBgColor = event.getColor(2, Color.WHITE);

                viewHolder.getName().setTextColor(event.getColor(7, Color.BLACK));
                viewHolder.getSplitTime().setTextColor(event.getColor(8, Color.BLACK));

                viewHolder.getSplitTime().setText(leader.getSplitTime());
                viewHolder.getSplitDiff().setText(leader.getSplitDiff());


                // One listener instance carries this adapter, the leader and the int 2, and is
                // attached to both the content area and the initials button below.
                SerializablePayloadClickListener clickListener =
                        new SerializablePayloadClickListener(
                                this, leader, 2
                        );

                viewHolder.getContentWrapper().setOnClickListener(clickListener);

                //init initialsButton (the circl. button at the beginning of list item)
                final InitialsButton imgLeft = viewHolder.getInitialsButton();
                imgLeft.setParticipantId(leader.getIdParticipant());
                // The initials show the 1-based rank: position 0 displays "1" and position 9
                // displays "10".
                imgLeft.setInitials(position + 1 + "");
                imgLeft.setEventKey(leader.getEventKey());
                imgLeft.setTextColor(initialsBgColor);
                String url = AppUtils.getImageUrl(event.getAssetUrl("imgCircleList"));
                if (!TextUtils.isEmpty(url)) {
                    // The loaded bitmap becomes the button's background through a BitmapDrawable
                    // built with the activity's resources; the initials text is left as set above.
                    SimpleTarget simpleTarget = new SimpleTarget(url, imgLeft) {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            imgLeft.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                        }
                    };
                    // Picasso holds targets weakly, so the target is stored as the view's tag to
                    // stay reachable until the load finishes.
                    imgLeft.setTag(simpleTarget);

                    Picasso.get().load(url).noPlaceholder().into(simpleTarget);
                }
                imgLeft.setOnClickListener(clickListener);

                // The arrow comes from the module named by the activity rather than from the
                // event, so every row shows the same arrow image.
                String urlArrow = AppUtils.getImageUrl(activity.getMeetingConfig().getModuleByName(activity.getModuleName()).getAssetUrl("imgArrowRight"));
                Picasso.get().load(urlArrow).noPlaceholder().into(viewHolder.getArrow());

            } else {
                Log.w(TAG, "Could not find Event for EventKey: " + leader.getEventKey());
            }
        } else {
            Log.w(TAG, "No Leader object at position: " + position);
        }
    }

    @NonNull
    @Override
    public LeaderboardListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout params from the item layout apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_leaderboard, parent, false);
        return new LeaderboardListAdapter.ViewHolder(v);
    }

    private void openParticipantMap(Leader leader, View view) {
        // Split data for the participant is requested before MeetingActivity starts, and its
        // extras ask it to open the map module for the same participant id.
        activity.getMikaApplication().requestSplitCalls(leader.getIdParticipant());

        Intent intent = new Intent(activity, MeetingActivity.class);
        intent.putExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE, "map");
        intent.putExtra(MeetingActivity.INTENT_KEY_PARTICIPANT_ID, leader.getIdParticipant());
        activity.startActivity(intent);
    }


}
