/*
 * Runs the lecture-book editor used while creating a course. It keeps a LectureBookData with the
 * books of each lecture index, plus a list adapter showing the books of the lecture at
 * lectureIndex, and it handles the adapter's item events. Adding and replacing books go through
 * content pickers; deleting removes a row in place. Each change is written into LectureBookData
 * and mirrored at the same position in the adapter's items. The presenter is told when a lecture
 * goes from no books to some, or back, so it can update the count of lectures with content. start
 * opens the editor screen and turns the LectureBookData returned by returnResult into SLecture
 * objects for the caller.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.RelatedLesson;
import com.quanevan.service.media.model.RelatedLessonResponse;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.activity.AliyunVideoPlayerActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.ngbook.NgBookPaidOpener;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.qpinst.ui.course.courselist.EditLectureBooksActivityPort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CreateLectureBook implements PagedRequester<SLectureBook>, LectureBookEditor.ItemListener {

  private Parameter parameter;
  private BaseActivity activity;
  /**
   * When true, the next data load scrolls to the last row. Cleared after that load and set again
   * by setLectureIndex.
   */
  private boolean firstLoad = true;
  private PaperOpener paperOpener;
  /**
   * Holds the preMediaId from the last non-empty book-picker result.
   */
  private String preMediaId;
  /**
   * Set by every add, delete, replace and visibility toggle, and read through isChanged. Nothing
   * here resets it.
   */
  private boolean changed;
  private LectureBookEditor.Presenter listener;
  /**
   * Lecture whose books are shown and edited. Every data and adapter operation uses it, and it is
   * switched through setLectureIndex.
   */
  private int lectureIndex;
  private LectureBookData lectureBookData;
  /**
   * Number of lectures with content. Seeded from the initial lectures, then raised or lowered when
   * the current lecture becomes non-empty or empty.
   */
  private int validContentCount;
  /**
   * Its item list must stay in step with lectureBookData for the current lecture. Every change is
   * applied to both, at the same position.
   */
  private LectureAdapter<SLectureBook, ViewHolderBase> listAdapter;

  /**
   * The builder's parameter is cast to this class's Parameter, so another iParameter type fails
   * here. The builder's recycler view should be set first, because setupAdapter passes it straight
   * to the new adapter and reloads.
   */
  private CreateLectureBook(final Builder builder) {
    this.activity = builder.activity;
    this.parameter = (Parameter) builder.parameter;
    this.lectureBookData = new LectureBookData(parameter.lectureCount, parameter.initLectures);
    this.listener = builder.listener;
    this.validContentCount = parameter.getHasContentIndexs().size();
    // The QP flag picks the adapter class here. In addPapers and onDeleteLectureBook it also
    // decides whether an empty lecture list has size 0 (QP) or 1.
    if (AppContext.isQpVersion()) {
      this.setupAdapter(builder.recyclerView, new LectureBookAdapterQP(builder.activity, true, eCourseOpenType.def, this));
    } else {
      this.setupAdapter(builder.recyclerView, new LectureBookAdapter(builder.activity, true, eCourseOpenType.def, this));
    }
  }

  /**
   * 课本列表页面启动入口
   */
  public static void start(BaseActivity activity, int lectureCount, List<SLecture> lectures, LectureBookResultListener listener) {
    Parameter parameter = new Parameter();
    parameter.lectureCount = lectureCount;
    parameter.initLectures = lectures;
    // VersionSelector chooses between the two editor activity classes, and the screen is marked as
    // create mode before the parameter is attached.
    Intent to = new Intent(activity, VersionSelector.chooseClassWhenL(EditLectureBooksActivity.class, EditLectureBooksActivityPort.class));
    IntentExtras.put(to, EditLectureBooksActivity.eShowType.eCreate);
    parameter.sendInIntent(to);
    activity.startForResult(to, new ActivityLauncher.ActivityResultCallback() {
      @Override
      public void onActivityForResult(int resultCode, Intent data) {
        // Only an OK result that carries LectureBookData reaches the listener. A cancel or missing
        // extra calls nothing.
        if (resultCode == Activity.RESULT_OK) {
          LectureBookData lectureBookData = IntentExtras.get(data, LectureBookData.class);
          if (lectureBookData != null) {
            List<SLecture> lectures = lectureBookData.toLectures();
            listener.onFinish(lectures);
          }
        }
      }
    });
  }

  private void setupAdapter(RecyclerView recyclerView, DaysBindable daysBindable) {
    this.listAdapter = new LectureAdapter<SLectureBook, ViewHolderBase>(activity, recyclerView, null, 1, 1);
    // This object is handed to the adapter as the data requester, so the reload below ends up in
    // onRequesterData.
    this.listAdapter.setup(this, daysBindable, -1);
    this.listAdapter.reload();
  }

  @Override
  public void onAddLectureBook() {
    this.chooseContent();
  }


  //选择课本
  private void chooseContent() {
    // When a material library permission is configured, the music-course picker is used. Its
    // papers and coursewares are merged without the content-id dedupe. Otherwise the book picker
    // is used and its result is deduplicated first.
    if (AppContext.PermissionConfig.myMaterialLibrary != null) {
      SelectMusicCourseActivity.start(activity.getLauncher(), SelectAgcMusicCourse.newInstance(false, true, "eFromLetureBooks"), new SelectMusicCourseActivity.Parameter(true, "eFromLetureBooks", true, false), new ActivityLauncher.ActivityResultCallback() {
        @Override
        public void onActivityForResult(int resultCode, Intent data) {
          if (resultCode == Activity.RESULT_OK && data != null) {
            SelectAgcMusicCourse.Parameter parameter = IntentExtras.get(data, SelectAgcMusicCourse.Parameter.class);
            // Coursewares are turned into papers so both kinds flow through addPapers the same
            // way. addPapers still drops papers already present in the current lecture.
            List<Paper> selectResults = new ArrayList<Paper>();
            if (parameter.paperList.size() > 0) {
              selectResults.addAll(parameter.paperList);
            }

            if (parameter.coursewaresList.size() > 0) {
              for (SCoursewares courseWare : parameter.coursewaresList) {
                selectResults.add(courseWare.toPaper());
              }
            }
            addPapers(selectResults);
          }
        }
      });
    } else {
      SelectBookActivity.startSelectBook(activity, new SelectContent.Parameter(false), SelectBookActivity.finishWithResult(), new ActivityLauncher.ActivityResultCallback() {
        @Override
        public void onActivityForResult(int resultCode, Intent data) {
          List<Paper> selectResults = parseSelectResult(resultCode, data);
          if (selectResults != null) {
            selectResults = dedupePapers(selectResults);
            addPapers(selectResults);
          }
        }
      });
    }
  }

  // 去重（通过contentId 去重）
  private List<Paper> dedupePapers(List<Paper> selectResults) {
    // The TreeSet treats papers with equal contentId as one element, keeps the first one added,
    // and returns them sorted by contentId. For example, ids b, a, b become a, b. contentType
    // plays no part in this comparison.
    Set<Paper> set = new TreeSet<Paper>(new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        Paper p1 = (Paper) o1;
        Paper p2 = (Paper) o2;
        return comparePapers(p1, p2);
      }

      public int comparePapers(Paper p1, Paper p2) {
        return p1.getContentId().compareTo(p2.getContentId());
      }
    });
    set.addAll(selectResults);
    selectResults = new ArrayList<Paper>(set);
    return selectResults;
  }

  private List<Paper> parseSelectResult(int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && data != null) {
      SelectContent.Parameter parameter = IntentExtras.get(data, SelectContent.Parameter.class);
      if (parameter == null) return null;
      if (parameter.mPapers.size() > 0) {
        this.preMediaId = parameter.preMediaId;
        return parameter.mPaperlist;
      }
    }
    // A null result means the add and replace callbacks do nothing.
    return null;
  }

  // 增加课本集
  private void addPapers(List<Paper> papers) {
    // 处理新写入的课本集数据
    List<SLectureBook> lectureBooks = new ArrayList<>();
    for (Iterator<Paper> iterator = papers.iterator(); iterator.hasNext(); ) {
      Paper paper = iterator.next();

      boolean isReapeat = false;
      // A paper is a repeat only when both contentId and contentType match a book already in the
      // current lecture.
      for (int i = 0; i < lectureBookData.getLectureBooks(lectureIndex).size(); i++) {
        SLectureBook lectureBook = lectureBookData.getLectureBooks(lectureIndex).get(i);
        if (lectureBook != null && lectureBook.papers.contentId.equals(paper.contentId) && lectureBook.papers.contentType.equals(paper.contentType)) {
          isReapeat = true;
        }
      }
      if (isReapeat) {
        // Removing from papers matters, because this same filtered list is passed to
        // lectureBookData.addPapers below. Repeats therefore reach neither the data nor the
        // adapter. The caller's list is modified by this step.
        iterator.remove();
        continue;
      }

      SLectureBook lectureBook = new SLectureBook();
      lectureBook.ableStuView = true;
      lectureBook.papers = paper;

      lectureBooks.add(lectureBook);
    }

    // Size before adding. The check at the end compares it with the new size to detect the lecture
    // gaining its first book.
    int oldCount = lectureBookData.getLectureBooks(lectureIndex).size();

    // 先添加到 lectureBookData
    lectureBookData.addPapers(lectureIndex, papers);

    // 再添加到 adapter
    int end = listAdapter.getItems().size() - (AppContext.isQpVersion() ? 0 : 1);
    // Outside the QP version, new books are inserted before the adapter's last item, so that item
    // stays last. In the QP version they are appended at the end.
    listAdapter.getItems().addAll(end, lectureBooks);

    markChanged();


    listAdapter.notifyDataChanged();

    scrollToLast();
    // An empty lecture has size 1 outside QP and 0 in QP. For example, outside QP an oldCount of 1
    // that grows to 2 means the first book arrived. Only that transition marks the lecture as
    // having content and raises validContentCount.
    if (oldCount == (AppContext.isQpVersion() ? 0 : 1) && lectureBookData.getLectureBooks(lectureIndex).size() > (AppContext.isQpVersion() ? 0 : 1)) {
      listener.onLectureContentChanged(lectureIndex, true);
      validContentCount++;
      listener.onValidCountChanged(validContentCount, parameter.lectureCount);
    }
  }

  /**
   * 删除课件
   */
  @Override
  public void onDeleteLectureBook(final int position) {

    // Data and adapter are cleared at the same position, which relies on the two lists having the
    // same order.
    lectureBookData.removeLectureBook(lectureIndex, position);

    listAdapter.getItems().remove(position);

    markChanged();

    listAdapter.notifyDataChanged();

    // 当前课时已无课件时，更新有内容的课时数
    if (lectureBookData.getLectureBooks(lectureIndex).size() == (AppContext.isQpVersion() ? 0 : 1)) {
      listener.onLectureContentChanged(lectureIndex, false);
      validContentCount--;
      listener.onValidCountChanged(validContentCount, parameter.lectureCount);
    }
  }


  /**
   * 打开课件
   */
  @Override
  public void onOpenPaper(Paper courseWare) {
    // Locked content goes through the paid opener, and the list is refreshed when it finishes.
    // Otherwise the related lesson video is fetched and played.
    if (courseWare.isRelatedLock) {
      NgBookPaidOpener.open(activity, courseWare, eActiveOrigin.course, true, new FinishCallback() {
        @Override
        public void onFinish(boolean success) {
          if (listAdapter != null) {
            listAdapter.refresh();
          }
        }
      });

    } else {
      playRelatedLesson(courseWare.lessonId, courseWare.contentType);
    }
  }

  private void playRelatedLesson(String lessonId, final eContentType contentType) {
    ServiceApi.mediaService.getRelatedLessons(lessonId, new ServiceCallback<RelatedLessonResponse>() {
      @Override
      public void onFinish(RelatedLessonResponse response, Exception e) {
        // Playback starts only when ResponseChecker passes and the response has at least one
        // lesson. The first lesson's video URL is then used; in any other case nothing is played.
        if (ResponseChecker.check(activity, response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqkwxx))) {
          if (response.lessons != null && response.lessons.size() > 0) {
            RelatedLesson relatedLesson = response.lessons.get(0);
            AliyunVideoPlayerActivity.start(activity, null, relatedLesson.videoUrl,
                    null, null, new VideoPlayerCallback() {
                      @Override
                      public void onPlayEnd() {
                        super.onPlayEnd();
                      }
                    },
                    contentType);
          }
        }
      }
    });
  }

  /**
   * 更新当前课文（即课本）
   */
  @Override
  public void onReplaceLectureBook(final int position) {
    // Uses the same picker choice as adding, but keeps a single selected paper to replace the book
    // at position.
    if (AppContext.PermissionConfig.myMaterialLibrary != null) {
      SelectMusicCourseActivity.start(activity.getLauncher(), SelectAgcMusicCourse.newInstance(false, false, "eFromLetureBooks"), new SelectMusicCourseActivity.Parameter(true, null, true, false), new ActivityLauncher.ActivityResultCallback() {
        @Override
        public void onActivityForResult(int resultCode, Intent data) {
          if (resultCode == Activity.RESULT_OK && data != null) {
            SelectAgcMusicCourse.Parameter parameter = IntentExtras.get(data, SelectAgcMusicCourse.Parameter.class);
            Paper selectResult = null;
            if (parameter.paperList.size() > 0) {
              selectResult = parameter.paperList.get(0);
            }

            // If both lists have entries, the courseware wins, because it is checked last.
            if (parameter.coursewaresList.size() > 0) {
              selectResult = parameter.coursewaresList.get(0).toPaper();
            }

            if (selectResult != null) {

              //重复不能添加
              for (int i = 0; i < lectureBookData.getLectureBooks(lectureIndex).size(); i++) {
                SLectureBook lectureBook = lectureBookData.getLectureBooks(lectureIndex).get(i);
                if (lectureBook != null && lectureBook.papers.contentId.equals(selectResult.contentId) && lectureBook.papers.contentType.equals(selectResult.contentType)) {
                  // Returning here leaves the old book in place and marks nothing as changed.
                  return;
                }
              }

              SLectureBook courseWare = createLectureBook(selectResult);
              // Removing and then adding at the same index keeps the list length and order, so
              // positions in lectureBookData still line up.
              listAdapter.getItems().remove(position);
              listAdapter.getItems().add(position, courseWare);
              lectureBookData.setLectureBook(lectureIndex, position, courseWare);

              markChanged();

              listAdapter.notifyDataChanged();

            }
          }
        }
      });
    } else {
      SelectBookActivity.startSelectBook(activity, new SelectContent.Parameter(true), SelectBookActivity.finishWithResult(), new ActivityLauncher.ActivityResultCallback() {
        @Override
        public void onActivityForResult(int resultCode, Intent data) {
          List<Paper> selectResults = parseSelectResult(resultCode, data);
          if (selectResults != null && selectResults.size() > 0) {
            Paper selectResult = selectResults.get(0);

            //重复不能添加
            for (int i = 0; i < lectureBookData.getLectureBooks(lectureIndex).size(); i++) {
              SLectureBook lectureBook = lectureBookData.getLectureBooks(lectureIndex).get(i);
              if (lectureBook != null && lectureBook.papers.contentId.equals(selectResult.contentId) && lectureBook.papers.contentType.equals(selectResult.contentType)) {
                // Same rule as the other picker: a duplicate selection leaves the list untouched.
                return;
              }
            }

            SLectureBook courseWare = createLectureBook(selectResult);
            listAdapter.getItems().remove(position);
            listAdapter.getItems().add(position, courseWare);
            lectureBookData.setLectureBook(lectureIndex, position, courseWare);

            markChanged();

            listAdapter.notifyDataChanged();

          }
        }
      });

    }
  }

  //创建课本
  SLectureBook createLectureBook(Paper paperContent) {
    SLectureBook lectureBook = new SLectureBook();
    lectureBook.papers = paperContent;
    // New books start visible to students, as in addPapers.
    lectureBook.ableStuView = true;

    return lectureBook;
  }

  @Override
  public int getLectureBookCount() {
    // Counts rows in the adapter, not entries in lectureBookData.
    return listAdapter.getCount();
  }

  /**
   * 播放课文
   */
  @Override
  public void onPlayPaper(int position) {
    // One PaperOpener is created lazily and shared by onPlayPaper and onPlayVideo.
    if (paperOpener == null) {
      paperOpener = new PaperOpener();
    }
    paperOpener.openPaper(activity, listAdapter.getItem(position).papers);
  }

  /**
   * 播放课件视频
   */
  @Override
  public void onPlayVideo(final int position) {
    if (paperOpener == null) {
      paperOpener = new PaperOpener();
    }
    paperOpener.openPaperWithCallback(activity, listAdapter.getItem(position).papers, new FinishCallback() {
      @Override
      public void onFinish(boolean success) {
        // The video plays only after openPaperWithCallback reports that it has finished, whatever
        // the success flag is. The item is looked up by position again at that time.
        paperOpener.playLectureVideo(activity, listAdapter.getItem(position).papers);
      }
    });

  }


  @Override
  public void onToggleStudentVisible(int position) {
    // Flips the flag on the book stored in lectureBookData. The toast shows the new value, and
    // refresh redraws the list.
    lectureBookData.getLectureBooks(lectureIndex).get(position).ableStuView = !lectureBookData.getLectureBooks(lectureIndex).get(position).ableStuView;
    ToastUtils.show(activity, solid.ren.skinlibrary.b.h.c(lectureBookData.getLectureBooks(lectureIndex).get(position).ableStuView ? R.string.message_set_stu_look_already : R.string.message_set_stu_unlook_already));

    markChanged();

    listAdapter.refresh();
  }

  /**
   * Counterpart to start: puts the whole LectureBookData into the result intent and finishes the
   * given activity with RESULT_OK.
   */
  void returnResult(Activity activity) {
    Intent data = new Intent();
    IntentExtras.put(data, this.lectureBookData);
    activity.setResult(Activity.RESULT_OK, data);
    activity.finish();
  }


  @Override
  public boolean isReadOnly() {
    return false;
  }

  /**
   * Resets firstLoad, so the refresh (through onRequesterData) scrolls to the end of the new
   * lecture's list.
   */
  public void setLectureIndex(int lectureIndex) {
    this.lectureIndex = lectureIndex;
    this.firstLoad = true;

    listAdapter.refresh();
  }

  private void scrollToLast() {
    listAdapter.scrollToPosition(listAdapter.getCount() - 1, false);
  }

  private void markChanged() {
    this.changed = true;
  }

  boolean isChanged() {
    return changed;
  }

  @Override
  public void onRequesterData(int start, int size, ArrayReceiver<SLectureBook> receiver) {
    // start and size are ignored, and the full list for lectureIndex is delivered in one call.
    receiver.receiveArray(lectureBookData.getLectureBooks(lectureIndex), null);

    if (firstLoad) {
      firstLoad = false;
      scrollToLast();
    }
  }


  /**
   * Collects the activity, parameter, presenter and recycler view. build runs the constructor,
   * which needs the recycler view already set.
   */
  final static class Builder {

    private BaseActivity activity;
    private iParameter parameter;
    private LectureBookEditor.Presenter listener;
    private RecyclerView recyclerView;

    Builder(final BaseActivity activity, iParameter parameter, LectureBookEditor.Presenter listener) {
      this.activity = activity;
      this.parameter = parameter;
      this.listener = listener;
    }

    Builder setRecyclerView(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
      return this;
    }


    public CreateLectureBook build() {
      return new CreateLectureBook(this);
    }
  }


  /**
   * Launch arguments for the editor. start sends them through the intent, and getFromIntent reads
   * them back.
   */
  final static class Parameter implements iParameter {
    int lectureCount;
    List<Integer> validLectureIndexs;
    List<SLecture> initLectures;
    List<String> lectureIds;

    @Override
    public int getDefPosition() {
      return 0;
    }

    @Override
    public int getItemCount() {
      return lectureCount;
    }

    @Override
    public int getValidHasContentLectureCount() {
      // Returns 0 whatever initLectures holds. The live count is kept in validContentCount of the
      // outer class.
      return 0;
    }

    @Override
    public List<String> getLectureIds() {
      // Rebuilt on every call from the ids of initLectures, as strings. It is an empty list when
      // initLectures is null.
      lectureIds = new ArrayList<>();
      if (initLectures != null) {
        for (SLecture lecture : initLectures) {
          lectureIds.add(String.valueOf(lecture.id));
        }
      }
      return lectureIds;
    }

    @Override
    public List<Integer> getHasContentIndexs() {
      // Collects the lessonIndex of each initial lecture whose first book entry is non-null. The
      // constructor uses only the size of this list, to seed validContentCount.
      validLectureIndexs = new ArrayList<>();
      if (initLectures != null) {
        for (SLecture lecture : initLectures) {
          if (lecture.lectureBookArr.size() > 0 && lecture.lectureBookArr.get(0) != null) {
            validLectureIndexs.add(lecture.lessonIndex);
          }
        }
      }
      return validLectureIndexs;
    }

    void sendInIntent(Intent to) {
      IntentExtras.put(to, this);
    }

    static iParameter getFromIntent(Activity activity) {
      // Any exception while reading the extra yields null, so callers must handle a missing
      // parameter.
      try {
        return IntentExtras.get(activity.getIntent(), Parameter.class);
      } catch (Exception e) {
        return null;
      }
    }
  }

  public interface LectureBookResultListener {
    void onFinish(List<SLecture> lectures);
  }

}
