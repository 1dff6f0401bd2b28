/*
 * Produces a grouped-time widget row, a text followed by a row of icons, in two forms.
 * buildGroupedTimeView returns RemoteViews for the widget host. measureGroupedTimeView inflates
 * the same two layouts into real views to compute the row's pixel width, which RemoteViews cannot
 * report. Both methods fill the content the same way, so the measured width matches the row the
 * host lays out.
 */
package de.talnolor.widget.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import de.talnolor.widget.nearbydepartures.R;

import java.util.List;

public class GroupedTimeViewBuilder {

    /**
     * Inflated on the first measure call and refilled on each later call, so the builder keeps
     * state between measurements.
     */
    private GroupedTimeViewHolder cachedHolder;

    public RemoteViews buildGroupedTimeView(Context context, CharSequence text, List<Bitmap> icons) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.haf_widget_departure_grouped_time_view);
        remoteViews.setCharSequence(R.id.widget_departure_grouped_time_view_text, "setText", text);

        // Empties the icon container so that it holds exactly the icons added below.
        remoteViews.removeAllViews(R.id.widget_departure_grouped_time_view_image_holder);

        for (Bitmap bitmap : icons) {
            RemoteViews image = new RemoteViews(context.getPackageName(), R.layout.haf_widget_departure_grouped_time_view_image);
            image.setImageViewBitmap(R.id.widget_departure_grouped_time_view_image_holder_image, bitmap);
            remoteViews.addView(R.id.widget_departure_grouped_time_view_image_holder, image);
        }

        return remoteViews;
    }

    @SuppressLint("InflateParams")
    public int measureGroupedTimeView(Context context, CharSequence text, List<Bitmap> icons) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (cachedHolder == null) {
            View view = inflater.inflate(R.layout.haf_widget_departure_grouped_time_view, null, false);
            cachedHolder = new GroupedTimeViewHolder(view);
        }

        cachedHolder.textView.setText(text);

        // Without this, icons from the previous measurement would stay in the reused holder and
        // widen the result.
        cachedHolder.imageHolder.removeAllViews();

        for (Bitmap bitmap : icons) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.haf_widget_departure_grouped_time_view_image, null, false);
            imageView.setImageBitmap(bitmap);
            cachedHolder.imageHolder.addView(imageView);
        }

        //noinspection WrongThread
        cachedHolder.rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return cachedHolder.rootView.getMeasuredWidth();
    }
}
