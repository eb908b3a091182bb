/*
 * Fills the body and time text views of a notification row and clears them again on unbind.
 */
package ru.zenrodor.velorent.map.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class NotificationsAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
    private NotificationsAdapter.NotificationViewHolder target;

    @UiThread
    public NotificationsAdapter$NotificationViewHolder_ViewBinding(NotificationsAdapter.NotificationViewHolder target, View view) {
        this.target = target;

        // Both ids must be present in the row layout and be TextViews, or binding throws with a
        // message naming the field.
        target.mBody = Utils.findRequiredViewAsType(view, R.id.tv_notification_body, "field 'mBody'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(view, R.id.tv_notification_time, "field 'mTime'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationsAdapter.NotificationViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBody = null;
        target.mTime = null;
    }
}
