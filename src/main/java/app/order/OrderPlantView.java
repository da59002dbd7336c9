/*
 * Wraps one plant slot of an order row, finding its name, image, progress bar and progress text
 * once, then showing a plant's name, image and clamped progress on bind and hiding or showing the
 * whole slot.
 */
package app.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.config.GameConfig;
import net.caltano.garden.R;

public class OrderPlantView {
    public ImageView image;
    public TextView name, progressDesc;
    public ProgressBar progress;
    public View root;

    public OrderPlantView(View v) {
        root = v;
        name = v.findViewById(R.id.name);
        image = v.findViewById(R.id.img);
        progress = v.findViewById(R.id.progress);
        progressDesc = v.findViewById(R.id.progress_desc);
    }

    /**
     * index must be a valid position in both plantNames and plantImages. storage is clamped to
     * 0..count before use, so storage -2 with count 5 shows 0/5, and storage 7 shows 5/5.
     */
    public void bindProgress(int index, int storage, int count) {
        if (storage < 0) {
            storage = 0;
        } else if (storage > count) {
            storage = count;
        }
        name.setText(GameConfig.plantNames[index]);
        image.setImageResource(GameConfig.plantImages[index]);
        progress.setMax(count);
        progress.setProgress(storage);
        progressDesc.setText(storage + "/" + count);
    }

    public void setVisible(boolean visible) {
        // INVISIBLE keeps the slot's space in the layout.
        root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
