/*
 * Keeps one inflated view per fragment instance and returns it from every onCreateView call, so
 * the fragment reuses its view when it is shown again. Subclasses must call setResourceId before
 * the first onCreateView, and getContext returns the context captured there.
 */
package com.zenvevex.checkinapp.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

  private Context context;
  private View view;
  private int resourceId;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    context = super.getContext();
    // A view from an earlier call is detached from its old parent first, because a view can have
    // only one parent.
    if (view != null) {
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
        ViewGroup parentGroup = (ViewGroup) parent;
        parentGroup.removeView(view);
      }
    } else {
      // attachToRoot is false because the fragment framework adds the returned view to the
      // container itself.
      view = inflater.inflate(resourceId, container, false);
    }
    return view;
  }

  @Nullable
  @Override
  public Context getContext() {
    // Returns the context stored by onCreateView, so it is null until the first view creation.
    return context;
  }

  protected void setResourceId(int resourceId) {
    this.resourceId = resourceId;
  }

}
