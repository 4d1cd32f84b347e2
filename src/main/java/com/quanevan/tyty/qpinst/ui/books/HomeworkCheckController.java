package com.quanevan.tyty.qpinst.ui.books;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.qpinst.ui.books.dialog.AddCourseSource;

/**
 * The add-content entry of a category's book list. As a requester it passes page requests on to
 * its source (when the source is a requester itself); as a header cell it shows the source's
 * add-course button, which starts the source's add flow. Disabled, the button is
 * hidden.
 */
public class HomeworkCheckController implements PagedRequester<SShare>, CellCreator<View> {

    private final BaseActivity activity;
    private final AddCourseSource source;
    private boolean enabled;

    public HomeworkCheckController(BaseActivity activity, AddCourseSource source) {
        this.activity = activity;
        this.source = source;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<SShare> receiver) {
        if (source instanceof PagedRequester) {
            ((PagedRequester<SShare>) source).onRequesterData(pos, pageCount, receiver);
        } else {
            receiver.receiveArray(null, null);
        }
    }

    @Override
    public Class<View> getViewClass() {
        return View.class;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        Button button = new Button(activity);
        button.setText(source.getAddCourseTitle());
        button.setOnClickListener(v -> {
            if (enabled) {
                source.addCourse();
            }
        });
        button.setTag(button);
        return button;
    }

    @Override
    public void bindView(int position, Object item, View holder, boolean selected) {
        holder.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
