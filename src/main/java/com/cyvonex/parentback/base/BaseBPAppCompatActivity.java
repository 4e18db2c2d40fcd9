/*
 * Base activity that logs lifecycle steps and forwards create, pause, resume, window-focus,
 * activity-result and destroy events to BPBaseActivityLifecycle, registering itself in onCreate
 * and unregistering in onDestroy. Every content view set through any setContentView overload is
 * wrapped by BPDispatchDrawWrapView, whose draw-end callback reports back to the same lifecycle
 * helper through drawEndListener. Subclasses must call through to these overrides, or the
 * registration and the draw hook are lost.
 */
package com.cyvonex.parentback.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.parentback.utils.BPBaseActivityLifecycle;
import com.cyvonex.parentback.utils.BPDebugLog;
import com.cyvonex.parentback.view.BPDispatchDrawWrapView;

import routing.core.impl.base.Router;

public class BaseBPAppCompatActivity extends AppCompatActivity {

  /**
   * Uses the runtime class, so a subclass logs under its own simple name rather than this base
   * class's name.
   */
  public final String TAG = getClass().getSimpleName();

  /**
   * False from onCreate until onDestroy runs; public so callers can test it directly or through
   * isDestroy().
   */
  public boolean isDestroy = false;

  public boolean isDestroy() {
    return isDestroy;
  }

  @CallSuper
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    BPBaseActivityLifecycle.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BPDebugLog.d(TAG, "onCreate");
    // Runs after super.onCreate so the activity's intent is available when fields are filled in.
    Router.getInstance().inject(this);
    isDestroy = false;
    BPBaseActivityLifecycle.register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    BPDebugLog.d(TAG, "onDestroy");
    isDestroy = true;
    BPBaseActivityLifecycle.unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    BPDebugLog.d(TAG, "onPause");
    BPBaseActivityLifecycle.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    BPDebugLog.d(TAG, "onResume");
    BPBaseActivityLifecycle.onResume(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    BPDebugLog.d(TAG, "onStart");
  }

  @Override
  public void onStop() {
    super.onStop();
    BPDebugLog.d(TAG, "onStop");
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    BPBaseActivityLifecycle.onWindowFocusChanged(this, hasFocus);
  }

  /**
   * Created with the instance and reused by every setContentView overload, so all wrapped roots
   * report through one listener.
   */
  public BPDispatchDrawWrapView.DispatchDrawEndListener drawEndListener = new BPDispatchDrawWrapView.DispatchDrawEndListener() {
    @Override
    public void onDispatchDrawEnd() {
      // 根布局绘制完成后通知生命周期回调
      BPBaseActivityLifecycle.onRootViewDispatchDrawEnd(BaseBPAppCompatActivity.this);
    }
  };

  @Override
  public void setContentView(final int layoutResID) {
    // Inflating with a null parent lets the resource pass through the View overload and get
    // wrapped, but the root's layout_ attributes from XML are then not applied.
    setContentView(getLayoutInflater().inflate(layoutResID, null, false));
  }

  @Override
  public void setContentView(final View view) {
    // 包装根布局，以便监听绘制完成
    super.setContentView(BPDispatchDrawWrapView.Factory.wrap(view, drawEndListener));
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(BPDispatchDrawWrapView.Factory.wrap(view, drawEndListener), params);
  }
}
