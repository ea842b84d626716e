/*
 * Binds the dubbing screen and hands callers eighteen views. Among them are the content editor,
 * the emotion RecyclerView, the generate Button, the play ImageView, the progress SeekBar, and
 * TextView fields such as clearButton and wordCountText. Both inflate overloads inflate
 * fragment_dubbing without attaching, optionally add the root to the parent, and delegate to bind.
 * bind resolves every child by id in alphabetical field order. A binding exists only if all
 * eighteen are found, so its fields never need null checks.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

/**
 * Binds fragment_dubbing: the voice card, the emotion chips, the editor with its tools, and the
 * player panel.
 */
public final class FragmentDubbingBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioPanel;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TextView emotionCountText;

  @NonNull
  public final RecyclerView emotionRecyclerView;

  @NonNull
  public final TextView exportButton;

  /**
   * generateButton is the only Button among these views. The other fields named with Button are
   * TextViews, except playButton, which is an ImageView, so code calling Button-only methods on
   * them will not compile.
   */
  @NonNull
  public final Button generateButton;

  @NonNull
  public final ImageView hostImage;

  @NonNull
  public final TextView hostIntroText;

  @NonNull
  public final RelativeLayout hostLayout;

  @NonNull
  public final TextView hostNameText;

  @NonNull
  public final TextView insertTimeButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final TextView reportButton;

  @NonNull
  public final TextView storyButton;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView wordCountText;

  private FragmentDubbingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout audioPanel,
      @NonNull TextView clearButton, @NonNull EditText contentEdit,
      @NonNull TextView emotionCountText, @NonNull RecyclerView emotionRecyclerView,
      @NonNull TextView exportButton, @NonNull Button generateButton, @NonNull ImageView hostImage,
      @NonNull TextView hostIntroText, @NonNull RelativeLayout hostLayout,
      @NonNull TextView hostNameText, @NonNull TextView insertTimeButton,
      @NonNull ImageView playButton, @NonNull SeekBar progressSeekBar,
      @NonNull TextView reportButton, @NonNull TextView storyButton, @NonNull TextView timeText,
      @NonNull TextView wordCountText) {
    this.rootView = rootView;
    this.audioPanel = audioPanel;
    this.clearButton = clearButton;
    this.contentEdit = contentEdit;
    this.emotionCountText = emotionCountText;
    this.emotionRecyclerView = emotionRecyclerView;
    this.exportButton = exportButton;
    this.generateButton = generateButton;
    this.hostImage = hostImage;
    this.hostIntroText = hostIntroText;
    this.hostLayout = hostLayout;
    this.hostNameText = hostNameText;
    this.insertTimeButton = insertTimeButton;
    this.playButton = playButton;
    this.progressSeekBar = progressSeekBar;
    this.reportButton = reportButton;
    this.storyButton = storyButton;
    this.timeText = timeText;
    this.wordCountText = wordCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDubbingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, leaving the caller to place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDubbingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView instead of by the inflater, which would return the
    // parent rather than this layout's root. With attachToParent true the parent may not be null.
    View root = inflater.inflate(R.layout.fragment_dubbing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDubbingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each step stores the id before looking it up, so a break leaves id pointing at the missing
      // view. For example, with audio_panel absent the message names audio_panel even if later
      // views are missing too.
      id = R.id.audio_panel;
      LinearLayout audioPanel = rootView.findViewById(id);
      if (audioPanel == null) {
        break missingId;
      }

      id = R.id.clear_button;
      TextView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.content_edit;
      EditText contentEdit = rootView.findViewById(id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.emotion_count_text;
      TextView emotionCountText = rootView.findViewById(id);
      if (emotionCountText == null) {
        break missingId;
      }

      // findViewById infers RecyclerView from the assignment. If the view with this id has another
      // type, the implied cast throws ClassCastException rather than producing null.
      id = R.id.emotion_recycler_view;
      RecyclerView emotionRecyclerView = rootView.findViewById(id);
      if (emotionRecyclerView == null) {
        break missingId;
      }

      id = R.id.export_button;
      TextView exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.generate_button;
      Button generateButton = rootView.findViewById(id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.host_image;
      ImageView hostImage = rootView.findViewById(id);
      if (hostImage == null) {
        break missingId;
      }

      id = R.id.host_intro_text;
      TextView hostIntroText = rootView.findViewById(id);
      if (hostIntroText == null) {
        break missingId;
      }

      id = R.id.host_layout;
      RelativeLayout hostLayout = rootView.findViewById(id);
      if (hostLayout == null) {
        break missingId;
      }

      id = R.id.host_name_text;
      TextView hostNameText = rootView.findViewById(id);
      if (hostNameText == null) {
        break missingId;
      }

      id = R.id.insert_time_button;
      TextView insertTimeButton = rootView.findViewById(id);
      if (insertTimeButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress_seek_bar;
      SeekBar progressSeekBar = rootView.findViewById(id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.report_button;
      TextView reportButton = rootView.findViewById(id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.story_button;
      TextView storyButton = rootView.findViewById(id);
      if (storyButton == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.word_count_text;
      TextView wordCountText = rootView.findViewById(id);
      if (wordCountText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Two views of the same type swapped
      // here would still compile but bind the wrong widgets.
      return new FragmentDubbingBinding((LinearLayout) rootView, audioPanel, clearButton,
          contentEdit, emotionCountText, emotionRecyclerView, exportButton, generateButton,
          hostImage, hostIntroText, hostLayout, hostNameText, insertTimeButton, playButton,
          progressSeekBar, reportButton, storyButton, timeText, wordCountText);
    }
    // Only reached by a break; getResourceName converts the stored id to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
