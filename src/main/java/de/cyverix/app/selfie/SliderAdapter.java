package de.cyverix.app.selfie;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.cyverix.app.R;
import de.cyverix.app.common.dom.Split;
import de.cyverix.app.common.dom.SplitResultData;

import java.util.List;

/**
 * The pages of SelfiePreviewActivity's slider: the picture in each frame, with the participant's
 * result in a band at its foot or at its head. Without a result the band is hidden. Tapping a page
 * shares it as shown.
 */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.FrameHolder> {

    // One page per frame: where the result band sits on the picture.
    private static final int[] FRAME_GRAVITIES = {Gravity.BOTTOM, Gravity.TOP};

    private final SelfiePreviewActivity activity;
    private final Bitmap picture;
    private SplitResultData splitResult;

    public SliderAdapter(SelfiePreviewActivity activity, Bitmap picture) {
        this.activity = activity;
        this.picture = picture;
    }

    public void setSplitResult(SplitResultData splitResult) {
        this.splitResult = splitResult;
        notifyDataSetChanged();
    }

    /**
     * The time the result shows: the net finish time, or else the time of the last split reached
     * with the split's name before it; blank before the first split.
     */
    static String getResultTime(SplitResultData result) {
        if (result.getFinishTimeNet() != null && !result.getFinishTimeNet().trim().isEmpty()) {
            return result.getFinishTimeNet();
        }
        List<Split> splits = result.getSplits();
        if (splits != null) {
            for (int i = splits.size() - 1; i >= 0; i--) {
                Split split = splits.get(i);
                if (split.getTime() != null && !split.getTime().trim().isEmpty()) {
                    return split.getNameText() == null ? split.getTime() : split.getNameText() + " " + split.getTime();
                }
            }
        }
        return "";
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selfie_frame, parent, false);
        page.setOnClickListener(new SelfieDispatchClickListener(2, this));
        return new FrameHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        holder.picture.setImageBitmap(picture);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.result.getLayoutParams();
        params.gravity = FRAME_GRAVITIES[position];
        holder.result.setLayoutParams(params);
        if (splitResult == null) {
            holder.result.setVisibility(View.GONE);
            return;
        }
        holder.result.setVisibility(View.VISIBLE);
        holder.name.setText(splitResult.getDisplayName());
        holder.event.setText(splitResult.getEventTitle());
        holder.time.setText(getResultTime(splitResult));
    }

    @Override
    public int getItemCount() {
        return FRAME_GRAVITIES.length;
    }

    public static void onItemClick(SliderAdapter adapter, View view) {
        adapter.activity.sharePage(view);
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final View result;
        final TextView name;
        final TextView event;
        final TextView time;

        FrameHolder(View page) {
            super(page);
            picture = page.findViewById(R.id.selfie_frame_picture);
            result = page.findViewById(R.id.selfie_frame_result);
            name = page.findViewById(R.id.selfie_frame_name);
            event = page.findViewById(R.id.selfie_frame_event);
            time = page.findViewById(R.id.selfie_frame_time);
        }
    }
}
