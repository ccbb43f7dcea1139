/*
 * Shows a popup activity, anchored top-right and sized to a share of the screen, that lists tags
 * in five groups fetched through ChannelTagPresenter and hands the tapped tag back to the caller.
 * onCreate sizes the window, binds the views and builds one ChannelTagAdapter per group over a
 * backing list. It then records the opening in preferences and requests the tags. onHotTagsGet
 * refills those same lists in place, and OnitemClicked maps a group index and position back to a
 * Tags entry, sets the result and finishes.
 */
package com.zalbera.baby.mvp.main.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.R;
import com.zalbera.baby.model.Tags;
import com.zalbera.baby.model.TagsApp;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道标签popup
 */
public class ChannelTagDialog extends Activity implements
    ChannelTagAdapter.OnitemClickedListener, ChannelTagContract.View {

  /**
   * Launches without a request code, so a tag picked here never reaches the caller's
   * onActivityResult.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, ChannelTagDialog.class);
    context.startActivity(starter);
  }

  /**
   * Use this variant when the caller needs the picked tag: its onActivityResult gets
   * REQUEST_CODE_CHANNELTAG with the Tags stored under EXTRA_RETURN_RESULT.
   */
  public static void startForResult(Activity context) {
    Intent starter = new Intent(context, ChannelTagDialog.class);
    context.startActivityForResult(starter, AppConfig.RequestResult.REQUEST_CODE_CHANNELTAG);
  }


  @BindView(R.id.tag1) TagFlowLayout tag1;
  @BindView(R.id.tag2) TagFlowLayout tag2;
  @BindView(R.id.tag3) TagFlowLayout tag3;
  @BindView(R.id.tag4) TagFlowLayout tag4;
  @BindView(R.id.tag5) TagFlowLayout tag5;
  @BindView(R.id.tag1_name) TextView tag1_name;
  @BindView(R.id.tag2_name) TextView tag2_name;
  @BindView(R.id.tag3_name) TextView tag3_name;
  @BindView(R.id.tag4_name) TextView tag4_name;
  @BindView(R.id.tag5_name) TextView tag5_name;
  private ChannelTagAdapter tags1Adapter;
  private ChannelTagAdapter tags2Adapter;
  private ChannelTagAdapter tags3Adapter;
  private ChannelTagAdapter tags4Adapter;
  private ChannelTagAdapter tags5Adapter;
  /**
   * Backing lists are shared with the adapters by reference. onHotTagsGet mutates them in place,
   * so they must not be reassigned after initView hands them to the adapters.
   */
  private List<Tags> tags1 = new ArrayList<>();
  private List<Tags> tags2 = new ArrayList<>();
  private List<Tags> tags3 = new ArrayList<>();
  private List<Tags> tags4 = new ArrayList<>();
  private List<Tags> tags5 = new ArrayList<>();
  ChannelTagPresenter channelTagPresenter;
  /**
   * Screen size in pixels, read once in onCreate to size the popup window.
   */
  int screenWidth;
  int screenHeight;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    screenWidth = getResources().getDisplayMetrics().widthPixels;
    screenHeight = getResources().getDisplayMetrics().heightPixels;

    //弹窗样式
    Window window = getWindow();
    // The window is sized as fractions of the screen. On a 1080x1920 display the popup is 864 px
    // wide and 1728 px tall, aligned right and pushed 120 px down from the top edge.
    window.setGravity(Gravity.RIGHT | Gravity.TOP);
    window.getDecorView().setPadding(0, 120, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = (int) (screenWidth * 0.8);
    lp.height = (int) (screenHeight * 0.9);
    window.setAttributes(lp);
    setContentView(R.layout.activity_channel_popup);
    // Binding must follow setContentView, because the views are looked up in the inflated layout.
    ButterKnife.bind(this);
    channelTagPresenter = new ChannelTagPresenter(this, this);
    // Adapters are created before getHotTags is called, so the callback finds non-null adapters to
    // notify.
    initView();
    savePref();
    channelTagPresenter.getHotTags();
  }

  /**
   * 记录订阅弹窗出现的信息
   */
  private void savePref() {
    PrefUtil.saveLong(AppConfig.PrefConfig.PREF_LAST_DINGYUE_POP, System.currentTimeMillis());
    // Saves the opening time, then increments a counter whose key is built from the current date
    // string, so each date value keeps its own tally.
    String keyId = "monthlyDingyueCountKey_" + TimeUtil.getCurrentDate();
    PrefUtil.saveInt(keyId, PrefUtil.getIntDefaultZero(keyId) + 1);
  }

  private void initView() {
    // Lists one to four are replaced with fresh ones before the adapters take them; the fifth
    // keeps the list from its field initializer. The number passed to each adapter is the group
    // index later reported to OnitemClicked.
    tags1 = new ArrayList<>();
    tags2 = new ArrayList<>();
    tags3 = new ArrayList<>();
    tags4 = new ArrayList<>();
    tags1Adapter = new ChannelTagAdapter(this, 1, tags1);
    tags2Adapter = new ChannelTagAdapter(this,2, tags2);
    tags3Adapter = new ChannelTagAdapter(this,3, tags3);
    tags4Adapter = new ChannelTagAdapter(this,4, tags4);
    tags5Adapter = new ChannelTagAdapter(this,5, tags5);
    tag1.setAdapter(tags1Adapter);
    tag2.setAdapter(tags2Adapter);
    tag3.setAdapter(tags3Adapter);
    tag4.setAdapter(tags4Adapter);
    tag5.setAdapter(tags5Adapter);
    tags1Adapter.setListener(this);
    tags2Adapter.setListener(this);
    tags3Adapter.setListener(this);
    tags4Adapter.setListener(this);
    tags5Adapter.setListener(this);
    tags1Adapter.notifyDataChanged();
    tags2Adapter.notifyDataChanged();
    tag1.requestLayout();
    tag2.requestLayout();
  }


  @Override
  public void OnitemClicked(int groupIndex, int position) {
    Intent data=new Intent();
    // The group index picks the list and the position picks the entry; for example, group 3 and
    // position 0 return tags3.get(0). An index outside 1 to 5 still finishes with RESULT_OK, but
    // with no tag extra.
    switch (groupIndex) {
      case 1:
        data.putExtra(Intent.EXTRA_RETURN_RESULT,tags1.get(position));
        break;
      case 2:
        data.putExtra(Intent.EXTRA_RETURN_RESULT,tags2.get(position));
        break;
      case 3:
        data.putExtra(Intent.EXTRA_RETURN_RESULT,tags3.get(position));
        break;
      case 4:
        data.putExtra(Intent.EXTRA_RETURN_RESULT,tags4.get(position));
        break;
      case 5:
        data.putExtra(Intent.EXTRA_RETURN_RESULT,tags5.get(position));
        break;
      default:
        break;
    }
    setResult(Activity.RESULT_OK,data);
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onHotTagsGet(boolean result, TagsApp data, String msg) {
    // On failure the presenter passes null data and the error text, which is shown as a toast; on
    // success the message is empty.
    if (!result || data == null) {
      Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
      return;
    }
    // A missing or empty first group returns early, leaving all five lists and the shown tags
    // unchanged.
    if (data ==null || data.tags1 == null || data.tags1.isEmpty()) {
      return;
    }
    // All groups are cleared before refilling, so a repeated response replaces the entries instead
    // of appending to them.
    tags1.clear();
    tags2.clear();
    tags3.clear();
    tags4.clear();
    tags5.clear();

    tags1.addAll(data.tags1);
    tags1Adapter.notifyDataChanged();

    tags2.addAll(data.tags2);
    tags2Adapter.notifyDataChanged();

    tags3.addAll(data.tags3);
    tags3Adapter.notifyDataChanged();

    tags4.addAll(data.tags4);
    tags4Adapter.notifyDataChanged();

    tags5.addAll(data.tags5);
    tags5Adapter.notifyDataChanged();

  }
}
