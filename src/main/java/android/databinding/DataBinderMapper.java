/*
 * Translates between layout identifiers, view tag strings and data-binding objects, and turns
 * integer binding ids into property names. A caller holding only a tag read from an inflated view
 * can pass it to getLayoutId to get a layout resource id. That id selects, in the single-view
 * getDataBinder, which binding class's static bind is applied to the view together with the
 * supplied component. convertBrIdToString is a separate reverse lookup from an integer id to a
 * name, backed by a fixed string array. No method keeps or changes state between calls. Null
 * results and 0 both mean that no entry matched.
 */
package android.databinding;

import android.view.View;

import com.obnotro.npuitoolkit.databinding.NPUIToolkitRefreshRecyclerViewBinding;
import com.prilelin.app.R;
import com.prilelin.app.databinding.ActivityContainerBinding;
import com.prilelin.app.databinding.ActivityNoTitleContainerBinding;
import com.prilelin.app.databinding.FragmentAboutUsBinding;
import com.prilelin.app.databinding.FragmentAccountStudentBinding;
import com.prilelin.app.databinding.FragmentAccountTeacherBinding;
import com.prilelin.app.databinding.FragmentAdjustPriceBinding;
import com.prilelin.app.databinding.FragmentAlbumBinding;
import com.prilelin.app.databinding.FragmentAppointmentSettingBinding;
import com.prilelin.app.databinding.FragmentAppointmentSummaryBinding;
import com.prilelin.app.databinding.FragmentAppointmentTeacherBinding;
import com.prilelin.app.databinding.FragmentAppointmentTimeTableSettingBinding;
import com.prilelin.app.databinding.FragmentCommentShareBinding;
import com.prilelin.app.databinding.FragmentCourseDetailBinding;
import com.prilelin.app.databinding.FragmentMyAppointmentBinding;
import com.prilelin.app.databinding.FragmentOtherTeacherBinding;
import com.prilelin.app.databinding.FragmentPromotionBinding;
import com.prilelin.app.databinding.FragmentRecycleviewBinding;
import com.prilelin.app.databinding.FragmentStudentAppointmentBinding;
import com.prilelin.app.databinding.FragmentStudentGridHomeBinding;
import com.prilelin.app.databinding.FragmentTeacherDetailBinding;
import com.prilelin.app.databinding.FragmentTeacherGridHomeBinding;
import com.prilelin.app.databinding.FragmentVoiceRecordsBinding;
import com.prilelin.app.databinding.FragmentWebviewBinding;
import com.prilelin.app.databinding.FragmentWriteCommentBinding;
import com.prilelin.app.databinding.FragmentWriteReviewBinding;
import com.prilelin.app.databinding.ImageCommentShareBinding;
import com.prilelin.app.databinding.ItemAppointmentExplainBinding;
import com.prilelin.app.databinding.ItemBriefTimeTableSummaryBinding;
import com.prilelin.app.databinding.ItemCourseBinding;
import com.prilelin.app.databinding.ItemCourseDetailBinding;
import com.prilelin.app.databinding.ItemNotReviewBinding;
import com.prilelin.app.databinding.ItemPictureBinding;
import com.prilelin.app.databinding.ItemReadReviewToStudentBinding;
import com.prilelin.app.databinding.ItemReviewToStudentBinding;
import com.prilelin.app.databinding.ItemStudentGridBinding;
import com.prilelin.app.databinding.ItemTeacherDetailCourseBinding;
import com.prilelin.app.databinding.ItemTeacherDetailDivideBinding;
import com.prilelin.app.databinding.ItemTeacherDetailHeadBinding;
import com.prilelin.app.databinding.ItemTeacherDetailReviewBinding;
import com.prilelin.app.databinding.ItemTeacherGridBinding;
import com.prilelin.app.databinding.ItemTeacherReviewBinding;
import com.prilelin.app.databinding.ItemTimeBinding;
import com.prilelin.app.databinding.ItemTimeTableGroup2Binding;
import com.prilelin.app.databinding.ItemTimeTableGroupBinding;
import com.prilelin.app.databinding.ItemTimeTableSettingGroupBinding;
import com.prilelin.app.databinding.ItemTimeTableSummary2Binding;
import com.prilelin.app.databinding.ItemTimeTableSummary3Binding;
import com.prilelin.app.databinding.ItemTimeTableSummaryBinding;
import com.prilelin.app.databinding.ItemViewpagerBinding;
import com.prilelin.app.databinding.ItemVoiceRecordBinding;
import com.prilelin.app.databinding.LayoutBlankBinding;
import com.prilelin.app.databinding.LayoutLoadmoreFooterBinding;
import com.prilelin.app.databinding.LoopViewPagerBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.databinding.ReportMenuBinding;
import com.prilelin.share.databinding.LayoutRefreshBinding;

/**
 * Stateless lookup table; each method answers from switch statements or a static array, so one
 * instance can serve any number of calls in any order.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;

  public DataBinderMapper() {
  }

  /**
   * Picks the binding class for a layout id and returns the result of its static bind(view,
   * bindingComponent). The same view and component pass unchanged to whichever case matches, so
   * the caller must supply the root view that belongs to that layout; a view from another layout
   * reaches the wrong bind method. Ids with no case, 0 included, fall out of the switch and give
   * null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The case labels are layout resource constants, which Java accepts only because they are
    // compile-time constant int fields. Adding a layout with bindings means adding a case here and
    // a matching tag entry in getLayoutId.
    switch(layoutId) {
      case R.layout.activity_container:
        // For example, a layoutId equal to R.layout.activity_container returns the binding built
        // by ActivityContainerBinding.bind for this view; no other branch is tried, since each
        // case returns at once.
        return ActivityContainerBinding.bind(view, bindingComponent);
      case R.layout.activity_no_title_container:
        return ActivityNoTitleContainerBinding.bind(view, bindingComponent);
      case R.layout.fragment_about_us:
        return FragmentAboutUsBinding.bind(view, bindingComponent);
      case R.layout.fragment_account_student:
        return FragmentAccountStudentBinding.bind(view, bindingComponent);
      case R.layout.fragment_account_teacher:
        return FragmentAccountTeacherBinding.bind(view, bindingComponent);
      case R.layout.fragment_adjust_price:
        return FragmentAdjustPriceBinding.bind(view, bindingComponent);
      case R.layout.fragment_album:
        return FragmentAlbumBinding.bind(view, bindingComponent);
      case R.layout.fragment_appointment_setting:
        return FragmentAppointmentSettingBinding.bind(view, bindingComponent);
      case R.layout.fragment_appointment_summary:
        return FragmentAppointmentSummaryBinding.bind(view, bindingComponent);
      case R.layout.fragment_appointment_teacher:
        return FragmentAppointmentTeacherBinding.bind(view, bindingComponent);
      case R.layout.fragment_appointment_time_table_setting:
        return FragmentAppointmentTimeTableSettingBinding.bind(view, bindingComponent);
      case R.layout.fragment_comment_share:
        return FragmentCommentShareBinding.bind(view, bindingComponent);
      case R.layout.fragment_course_detail:
        return FragmentCourseDetailBinding.bind(view, bindingComponent);
      case R.layout.fragment_my_appointment:
        return FragmentMyAppointmentBinding.bind(view, bindingComponent);
      case R.layout.fragment_other_teacher:
        return FragmentOtherTeacherBinding.bind(view, bindingComponent);
      case R.layout.fragment_promotion:
        return FragmentPromotionBinding.bind(view, bindingComponent);
      case R.layout.fragment_recycleview:
        // Layouts reached here are bound one after another only by id equality; name similarity
        // between layouts such as fragment_recycleview and npuitoolkit_refresh_recyclerview plays
        // no part.
        return FragmentRecycleviewBinding.bind(view, bindingComponent);
      case R.layout.fragment_student_appointment:
        return FragmentStudentAppointmentBinding.bind(view, bindingComponent);
      case R.layout.fragment_student_grid_home:
        return FragmentStudentGridHomeBinding.bind(view, bindingComponent);
      case R.layout.fragment_teacher_detail:
        return FragmentTeacherDetailBinding.bind(view, bindingComponent);
      case R.layout.fragment_teacher_grid_home:
        return FragmentTeacherGridHomeBinding.bind(view, bindingComponent);
      case R.layout.fragment_voice_records:
        return FragmentVoiceRecordsBinding.bind(view, bindingComponent);
      case R.layout.fragment_webview:
        return FragmentWebviewBinding.bind(view, bindingComponent);
      case R.layout.fragment_write_comment:
        return FragmentWriteCommentBinding.bind(view, bindingComponent);
      case R.layout.fragment_write_review:
        return FragmentWriteReviewBinding.bind(view, bindingComponent);
      case R.layout.image_comment_share:
        return ImageCommentShareBinding.bind(view, bindingComponent);
      case R.layout.item_appointment_explain:
        return ItemAppointmentExplainBinding.bind(view, bindingComponent);
      case R.layout.item_brief_time_table_summary:
        return ItemBriefTimeTableSummaryBinding.bind(view, bindingComponent);
      case R.layout.item_course:
        return ItemCourseBinding.bind(view, bindingComponent);
      case R.layout.item_course_detail:
        return ItemCourseDetailBinding.bind(view, bindingComponent);
      case R.layout.item_not_review:
        return ItemNotReviewBinding.bind(view, bindingComponent);
      case R.layout.item_picture:
        return ItemPictureBinding.bind(view, bindingComponent);
      case R.layout.item_read_review_to_student:
        return ItemReadReviewToStudentBinding.bind(view, bindingComponent);
      case R.layout.item_review_to_student:
        return ItemReviewToStudentBinding.bind(view, bindingComponent);
      case R.layout.item_student_grid:
        return ItemStudentGridBinding.bind(view, bindingComponent);
      case R.layout.item_teacher_detail_course:
        return ItemTeacherDetailCourseBinding.bind(view, bindingComponent);
      case R.layout.item_teacher_detail_divide:
        return ItemTeacherDetailDivideBinding.bind(view, bindingComponent);
      case R.layout.item_teacher_detail_head:
        return ItemTeacherDetailHeadBinding.bind(view, bindingComponent);
      case R.layout.item_teacher_detail_review:
        return ItemTeacherDetailReviewBinding.bind(view, bindingComponent);
      case R.layout.item_teacher_grid:
        return ItemTeacherGridBinding.bind(view, bindingComponent);
      case R.layout.item_teacher_review:
        return ItemTeacherReviewBinding.bind(view, bindingComponent);
      case R.layout.item_time:
        return ItemTimeBinding.bind(view, bindingComponent);
      case R.layout.item_time_table_group:
        return ItemTimeTableGroupBinding.bind(view, bindingComponent);
      case R.layout.item_time_table_group2:
        return ItemTimeTableGroup2Binding.bind(view, bindingComponent);
      case R.layout.item_time_table_setting_group:
        return ItemTimeTableSettingGroupBinding.bind(view, bindingComponent);
      case R.layout.item_time_table_summary:
        // The three time-table summary layouts and the brief summary layout are separate
        // resources, so each has its own case and binding class even though their names are close.
        return ItemTimeTableSummaryBinding.bind(view, bindingComponent);
      case R.layout.item_time_table_summary2:
        return ItemTimeTableSummary2Binding.bind(view, bindingComponent);
      case R.layout.item_time_table_summary3:
        return ItemTimeTableSummary3Binding.bind(view, bindingComponent);
      case R.layout.item_viewpager:
        return ItemViewpagerBinding.bind(view, bindingComponent);
      case R.layout.item_voice_record:
        return ItemVoiceRecordBinding.bind(view, bindingComponent);
      case R.layout.layout_blank:
        return LayoutBlankBinding.bind(view, bindingComponent);
      case R.layout.layout_loadmore_footer:
        return LayoutLoadmoreFooterBinding.bind(view, bindingComponent);
      case R.layout.layout_refresh:
        // This binding class and the toolkit one below are imported from packages outside the
        // app's own binding package, yet their ids are still read from the same R class used by
        // every other case.
        return LayoutRefreshBinding.bind(view, bindingComponent);
      case R.layout.loop_view_pager:
        return LoopViewPagerBinding.bind(view, bindingComponent);
      case R.layout.npuitoolkit_refresh_recyclerview:
        return NPUIToolkitRefreshRecyclerViewBinding.bind(view, bindingComponent);
      case R.layout.pull_to_refresh_header:
        return PullToRefreshHeaderBinding.bind(view, bindingComponent);
      case R.layout.report_menu:
        return ReportMenuBinding.bind(view, bindingComponent);
    }
    // Reached for any layoutId not listed above. Callers get null rather than an exception, so a
    // missing case shows up later as a null binding.
    return null;
  }

  /**
   * Overload for a layout whose content arrives as several views. It takes no branch on layoutId
   * and returns null for every input, so no binding is produced through this path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Resolves a tag string of the form "layout/<name>_0" to that layout's resource id, or 0 when
   * nothing matches. Switching on the hash first keeps the lookup to one int comparison plus a
   * single equals call. A return of 0 is unambiguous because Android resource ids are never 0.
   * Passing the result on to getDataBinder gives null for 0, so an unknown tag ends as a null
   * binding, not an error.
   */
  int getLayoutId(String tag) {
    // Checked before hashCode, which would throw on null; a null tag is treated like an unknown
    // one.
    if (tag == null) {
      return 0;
    }
    // String.hashCode is fixed by the Java specification for a given character sequence, so the
    // case constants below stay valid on every runtime and do not depend on the device.
    final int code = tag.hashCode();
    // Each case constant is the hash of exactly one listed tag. Different strings can share a
    // hash, so every branch still confirms with equals before returning.
    switch(code) {
      case -1994185305: {
        // Worked case: "layout/fragment_my_appointment_0" lands in this branch by its hash, equals
        // succeeds and the method returns R.layout.fragment_my_appointment. Any other string that
        // happens to share this hash fails equals.
        if (tag.equals("layout/fragment_my_appointment_0")) {
          return R.layout.fragment_my_appointment;
        }
        // A hash match whose text differs breaks out of the switch, not into the next case, and so
        // reaches the final return 0.
        break;
      }
      case -1923892507: {
        if (tag.equals("layout/item_time_table_setting_group_0")) {
          return R.layout.item_time_table_setting_group;
        }
        break;
      }
      case -1912604204: {
        if (tag.equals("layout/item_time_table_group_0")) {
          return R.layout.item_time_table_group;
        }
        break;
      }
      case -1880350980: {
        if (tag.equals("layout/item_not_review_0")) {
          return R.layout.item_not_review;
        }
        break;
      }
      case -1874113709: {
        if (tag.equals("layout/fragment_write_review_0")) {
          return R.layout.fragment_write_review;
        }
        break;
      }
      case -1807013022: {
        if (tag.equals("layout/fragment_teacher_grid_home_0")) {
          return R.layout.fragment_teacher_grid_home;
        }
        break;
      }
      case -1745754496: {
        if (tag.equals("layout/layout_loadmore_footer_0")) {
          return R.layout.layout_loadmore_footer;
        }
        break;
      }
      case -1742622933: {
        if (tag.equals("layout/fragment_about_us_0")) {
          return R.layout.fragment_about_us;
        }
        break;
      }
      case -1740007274: {
        if (tag.equals("layout/report_menu_0")) {
          return R.layout.report_menu;
        }
        break;
      }
      case -1669876320: {
        if (tag.equals("layout/item_brief_time_table_summary_0")) {
          return R.layout.item_brief_time_table_summary;
        }
        break;
      }
      case -1600018296: {
        if (tag.equals("layout/item_picture_0")) {
          return R.layout.item_picture;
        }
        break;
      }
      case -1587885505: {
        if (tag.equals("layout/fragment_recycleview_0")) {
          return R.layout.fragment_recycleview;
        }
        break;
      }
      case -1577410839: {
        if (tag.equals("layout/fragment_teacher_detail_0")) {
          return R.layout.fragment_teacher_detail;
        }
        break;
      }
      case -1498437312: {
        if (tag.equals("layout/fragment_webview_0")) {
          return R.layout.fragment_webview;
        }
        break;
      }
      case -1402892939: {
        if (tag.equals("layout/npuitoolkit_refresh_recyclerview_0")) {
          return R.layout.npuitoolkit_refresh_recyclerview;
        }
        break;
      }
      case -1285054096: {
        if (tag.equals("layout/fragment_account_student_0")) {
          return R.layout.fragment_account_student;
        }
        break;
      }
      case -1280819579: {
        if (tag.equals("layout/item_time_0")) {
          // Matching is exact and case-sensitive. "layout/item_time_0" returns R.layout.item_time,
          // while "layout/item_time_1" or "Layout/item_time_0" gets a different hash or fails
          // equals and ends at 0.
          return R.layout.item_time;
        }
        break;
      }
      case -1224696440: {
        if (tag.equals("layout/item_viewpager_0")) {
          return R.layout.item_viewpager;
        }
        break;
      }
      case -1220644712: {
        if (tag.equals("layout/activity_no_title_container_0")) {
          return R.layout.activity_no_title_container;
        }
        break;
      }
      case -1163828216: {
        if (tag.equals("layout/item_review_to_student_0")) {
          return R.layout.item_review_to_student;
        }
        break;
      }
      case -1149343418: {
        if (tag.equals("layout/fragment_comment_share_0")) {
          return R.layout.fragment_comment_share;
        }
        break;
      }
      case -1065044933: {
        if (tag.equals("layout/item_time_table_summary_0")) {
          return R.layout.item_time_table_summary;
        }
        break;
      }
      case -996757017: {
        if (tag.equals("layout/image_comment_share_0")) {
          return R.layout.image_comment_share;
        }
        break;
      }
      case -945625100: {
        if (tag.equals("layout/fragment_adjust_price_0")) {
          return R.layout.fragment_adjust_price;
        }
        break;
      }
      case -929073989: {
        if (tag.equals("layout/item_teacher_grid_0")) {
          return R.layout.item_teacher_grid;
        }
        break;
      }
      case -847948767: {
        if (tag.equals("layout/item_appointment_explain_0")) {
          return R.layout.item_appointment_explain;
        }
        break;
      }
      case -798229869: {
        if (tag.equals("layout/item_course_0")) {
          return R.layout.item_course;
        }
        break;
      }
      case -707629701: {
        if (tag.equals("layout/item_teacher_detail_head_0")) {
          return R.layout.item_teacher_detail_head;
        }
        break;
      }
      case -680162698: {
        if (tag.equals("layout/item_teacher_detail_course_0")) {
          return R.layout.item_teacher_detail_course;
        }
        break;
      }
      case -572995981: {
        if (tag.equals("layout/item_teacher_detail_review_0")) {
          return R.layout.item_teacher_detail_review;
        }
        break;
      }
      case -464229047: {
        if (tag.equals("layout/fragment_appointment_teacher_0")) {
          return R.layout.fragment_appointment_teacher;
        }
        break;
      }
      case -451580047: {
        if (tag.equals("layout/pull_to_refresh_header_0")) {
          return R.layout.pull_to_refresh_header;
        }
        break;
      }
      case -415647902: {
        if (tag.equals("layout/fragment_student_appointment_0")) {
          return R.layout.fragment_student_appointment;
        }
        break;
      }
      case -240953668: {
        if (tag.equals("layout/fragment_course_detail_0")) {
          return R.layout.fragment_course_detail;
        }
        break;
      }
      case -84191114: {
        if (tag.equals("layout/item_voice_record_0")) {
          return R.layout.item_voice_record;
        }
        break;
      }
      case -66428083: {
        if (tag.equals("layout/item_teacher_review_0")) {
          return R.layout.item_teacher_review;
        }
        break;
      }
      case 43968838: {
        if (tag.equals("layout/fragment_write_comment_0")) {
          return R.layout.fragment_write_comment;
        }
        break;
      }
      case 52463444: {
        if (tag.equals("layout/item_teacher_detail_divide_0")) {
          return R.layout.item_teacher_detail_divide;
        }
        break;
      }
      case 80075056: {
        if (tag.equals("layout/loop_view_pager_0")) {
          return R.layout.loop_view_pager;
        }
        break;
      }
      case 233774423: {
        if (tag.equals("layout/fragment_account_teacher_0")) {
          return R.layout.fragment_account_teacher;
        }
        break;
      }
      case 324469895: {
        if (tag.equals("layout/activity_container_0")) {
          return R.layout.activity_container;
        }
        break;
      }
      case 347269628: {
        if (tag.equals("layout/fragment_voice_records_0")) {
          return R.layout.fragment_voice_records;
        }
        break;
      }
      case 838770080: {
        if (tag.equals("layout/item_time_table_group2_0")) {
          return R.layout.item_time_table_group2;
        }
        break;
      }
      case 862417741: {
        if (tag.equals("layout/item_read_review_to_student_0")) {
          return R.layout.item_read_review_to_student;
        }
        break;
      }
      case 948082754: {
        if (tag.equals("layout/item_student_grid_0")) {
          return R.layout.item_student_grid;
        }
        break;
      }
      case 977544251: {
        if (tag.equals("layout/fragment_student_grid_home_0")) {
          return R.layout.fragment_student_grid_home;
        }
        break;
      }
      case 1096840191: {
        if (tag.equals("layout/item_course_detail_0")) {
          return R.layout.item_course_detail;
        }
        break;
      }
      case 1169443306: {
        if (tag.equals("layout/fragment_promotion_0")) {
          return R.layout.fragment_promotion;
        }
        break;
      }
      case 1343303705: {
        // The summary2 and summary3 tags differ only in one digit, but their hashes differ too, so
        // each sits in its own case and the equals check keeps them apart.
        if (tag.equals("layout/item_time_table_summary2_0")) {
          return R.layout.item_time_table_summary2;
        }
        break;
      }
      case 1343304666: {
        if (tag.equals("layout/item_time_table_summary3_0")) {
          return R.layout.item_time_table_summary3;
        }
        break;
      }
      case 1394146677: {
        if (tag.equals("layout/layout_blank_0")) {
          return R.layout.layout_blank;
        }
        break;
      }
      case 1503750157: {
        if (tag.equals("layout/fragment_appointment_summary_0")) {
          return R.layout.fragment_appointment_summary;
        }
        break;
      }
      case 1513802807: {
        if (tag.equals("layout/fragment_appointment_setting_0")) {
          return R.layout.fragment_appointment_setting;
        }
        break;
      }
      case 1664815098: {
        if (tag.equals("layout/fragment_other_teacher_0")) {
          return R.layout.fragment_other_teacher;
        }
        break;
      }
      case 1828068668: {
        if (tag.equals("layout/layout_refresh_0")) {
          return R.layout.layout_refresh;
        }
        break;
      }
      case 1921883496: {
        if (tag.equals("layout/fragment_appointment_time_table_setting_0")) {
          return R.layout.fragment_appointment_time_table_setting;
        }
        break;
      }
      case 2045780918: {
        if (tag.equals("layout/fragment_album_0")) {
          return R.layout.fragment_album;
        }
        break;
      }
    }
    // Covers every tag whose hash has no case above and every hash match that failed its equals
    // check.
    return 0;
  }

  /**
   * Returns the name stored at position localId in the key array, or null when the index is
   * outside it. For example, 0 gives "_all", 1 gives "age", and -1 or any value at or beyond the
   * array length gives null, not an exception.
   */
  String convertBrIdToString(int localId) {
    // Starts as null so that an out-of-range id falls through to the return without touching the
    // array.
    String tmpVal = null;
    // Both bounds are checked because Java array indexing throws on a negative index as well as on
    // one past the end.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      tmpVal = InnerBrLookup.sKeys[localId];
    }
    // One exit point. The result is either a string held in the shared array or null, never a new
    // string.
    return tmpVal;
  }

  /**
   * Holds the key array in a nested class, so the array is created only when this class is first
   * used, on the first convertBrIdToString call, not when DataBinderMapper loads.
   */
  private static class InnerBrLookup {
    /**
     * The position of each name is its integer id, so the array order is fixed. The entries run in
     * ascending string order with "_all" first. Inserting or removing a name shifts every later
     * id, and entries that differ only in letter case, such as "inBlackList" and "inBlacklist",
     * count as separate ids. The field is neither final nor private to the nested class, so code
     * in this class could replace or change the array and with it every lookup.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"age"
      ,"appointment"
      ,"appointmentDate"
      ,"appointments"
      ,"apptTimeTableItem"
      ,"auto"
      ,"availableDate"
      ,"banner"
      ,"banners"
      ,"call"
      ,"checkedText"
      ,"classMinutes"
      ,"comment"
      ,"content"
      ,"country"
      ,"course"
      ,"data"
      ,"dataList"
      ,"date"
      ,"divide"
      ,"footer"
      ,"from"
      ,"header"
      ,"id"
      ,"inBlackList"
      ,"inBlacklist"
      ,"isNew"
      ,"isSelect"
      ,"isTeacher"
      ,"itemVoiceRecord"
      ,"joined"
      ,"language"
      ,"latitude"
      ,"leftText"
      ,"length"
      ,"listData"
      ,"longitude"
      ,"modelList"
      ,"name"
      ,"numberCard"
      ,"path"
      ,"photoCount"
      ,"playedTimes"
      ,"portrait"
      ,"presenter"
      ,"promotion"
      ,"promotions"
      ,"pullPercent"
      ,"ratingClick"
      ,"ratingTextShow"
      ,"recordAt"
      ,"refreshEnding"
      ,"review"
      ,"reviewer"
      ,"rightText"
      ,"score"
      ,"setting"
      ,"showBlankPlaceholder"
      ,"showInReview"
      ,"sound"
      ,"soundLength"
      ,"status"
      ,"student"
      ,"studentUser"
      ,"summary"
      ,"teacher"
      ,"teacherUser"
      ,"teacherUserId"
      ,"text"
      ,"time"
      ,"timeIndex"
      ,"timeString"
      ,"timeTable"
      ,"timeTableGroup"
      ,"timeTableItem"
      ,"timeTableItems"
      ,"title"
      ,"to"
      ,"user"
      ,"userId"
      ,"version"
      ,"visibleStatus"
      ,"voiceRecord"
      ,"weekDay"
      ,"yunxinAccid"};
  }
}
