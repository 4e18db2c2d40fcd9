/*
 * Wraps a view in a FrameLayout that calls a listener each time it has finished drawing its
 * children. Callers use this to learn when a wrapped view has been drawn. Factory.wrap builds the
 * wrapper, copies the child's layout params onto it so it can take the child's place in a parent,
 * and adds the child to fill it.
 */
package com.cyvonex.parentback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BPDispatchDrawWrapView extends FrameLayout {

    public DispatchDrawEndListener dispatchDrawEndListener;

    public BPDispatchDrawWrapView(@NonNull Context context) {
        super(context);
    }

    public BPDispatchDrawWrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BPDispatchDrawWrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // super runs first, so the listener fires only after every child has been drawn; it fires
        // on every draw pass, not just the first one.
        super.dispatchDraw(canvas);
        if (dispatchDrawEndListener != null) {
            dispatchDrawEndListener.onDispatchDrawEnd();
        }
    }

    public void setDispatchDrawEndListener(DispatchDrawEndListener dispatchDrawEndListener) {
        this.dispatchDrawEndListener = dispatchDrawEndListener;
    }

    public static class Factory {

        /**
         * The child must not already have a parent, because addView throws IllegalStateException
         * in that case; detach it before wrapping.
         */
        public static ViewGroup wrap(View childView, DispatchDrawEndListener dispatchDrawEndListener) {

            BPDispatchDrawWrapView container = new BPDispatchDrawWrapView(childView.getContext());
            container.setDispatchDrawEndListener(dispatchDrawEndListener);

            // The container reuses the child's layout params object, so it gets the size and
            // margins the child had in its old parent.
            if (childView.getLayoutParams() != null) {
                container.setLayoutParams(childView.getLayoutParams());
            }

            // The child then fills the container, so the wrapper adds no size of its own.
            ViewGroup.LayoutParams fl = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            container.addView(childView, fl);
            return container;
        }

    }

    public interface DispatchDrawEndListener {

        void onDispatchDrawEnd();

    }
}
