/*
 * Connects a RoomLectureFragment to the views of its inflated layout and later lets go of them.
 * The constructor looks up each view by resource id inside the given source view, checks its
 * class, and stores it in the fragment field of the same name. unbind clears the same fields, so
 * the fragment keeps no view references after its layout is gone. Binding happens first, and
 * unbind may run only once for each binding.
 */
package com.zalbera.baby.mvp.liveroom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.VoiceRecorderView;

public class RoomLectureFragment_ViewBinding implements Unbinder {
  private RoomLectureFragment target;

  /**
   * Each lookup throws if the id is missing from the source or the view has another class. The
   * exception message names the field, so a layout lacking any of these nine views cannot be
   * bound.
   */
  @UiThread
  public RoomLectureFragment_ViewBinding(RoomLectureFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.liveroom_lecture_recycler, "field 'recycler'", RecyclerView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.lecture_edit, "field 'edit'", EditText.class);
    target.voice = Utils.findRequiredViewAsType(source, R.id.lecture_voice, "field 'voice'", ImageView.class);
    target.album = Utils.findRequiredViewAsType(source, R.id.lecture_album, "field 'album'", ImageView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.lecture_camera, "field 'camera'", ImageView.class);
    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.lecture_input_container, "field 'inputContainer'", LinearLayout.class);
    target.voiceRecorder = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorder'", VoiceRecorderView.class);
    target.pressToSpeak = Utils.findRequiredViewAsType(source, R.id.btn_press_to_speak, "field 'pressToSpeak'", LinearLayout.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomLectureFragment target = this.target;
    // The target reference doubles as the bound flag. A second unbind finds it null and throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.edit = null;
    target.voice = null;
    target.album = null;
    target.camera = null;
    target.inputContainer = null;
    target.voiceRecorder = null;
    target.pressToSpeak = null;
    target.viewSwitcher = null;
  }
}
