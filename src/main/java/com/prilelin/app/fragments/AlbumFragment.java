/*
 * Shows a user's photo album as a three-column grid, loaded from the server by target user ID, and
 * for users who may edit it adds a trailing "add photo" cell, a long-press or title-bar edit mode
 * with multi-select delete, and upload of picked images. The grid adapter reads the shared fields
 * imageList, selectList and isEditing; the title-bar handlers and select boxes change them and
 * call updateUI, which rebuilds the title bar and refreshes the grid. Server calls post one
 * request per photo and share the countFlag counter to know when to hide the loading indicator.
 * Picked images come back through onActivityResult, are downscaled when large, and are uploaded.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnotro.npruntime.image.Picker;
import com.prilelin.app.R;
import com.prilelin.app.activity.PictureActivity;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.databinding.FragmentAlbumBinding;
import com.prilelin.app.databinding.ItemPictureBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.model.Photo;
import com.prilelin.generatedAPI.API.photo.AddPhotoMessage;
import com.prilelin.generatedAPI.API.photo.GetPhotosMessage;
import com.prilelin.generatedAPI.API.photo.RemovePhotoMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.imageresizer.utils.ImageDecoder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseRootFragment<FragmentAlbumBinding> {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album;
    }

    /**
     * Wraps imageList itself, so changes to the list show up after notifyDataSetChanged.
     */
    private MyGridViewAdapter adapter;
    /**
     * Server photos in order; when canEditing is set, the "addButton" placeholder is kept as the
     * last element, and inserts go just before it.
     */
    private List<Photo> imageList;
    private long userId;
    /**
     * True while the select overlays and the delete/cancel title bar are shown.
     */
    private boolean isEditing = false;
    private boolean canEditing = false;
    /**
     * Photos ticked in edit mode; cleared whenever edit mode is left through updateUI.
     */
    private List<Photo> selectList = new ArrayList<>();
    /**
     * Count of upload or delete requests still waiting for a callback; the loading indicator stops
     * when it reaches zero.
     */
    private int countFlag = 0;

    @Override
    protected void setBindings() {
        // With no input data, userId stays 0 and canEditing stays false, so the album is
        // read-only.
        if (!data.isEmpty()) {
            userId = jsonData.optLong("targetUserID");
            canEditing = jsonData.optBoolean("canEditing");
        }
        imageList = new ArrayList<>();
        if (canEditing) {
            // placeholder item rendered as the "add photo" button, kept at the end of the list
            Photo addPhoto = new Photo();
            addPhoto.setUrl("addButton");
            imageList.add(addPhoto);
        }

        // Posted before the adapter exists; the callback adds into imageList and then refreshes
        // the adapter.
        loadData(userId);
        adapter = new MyGridViewAdapter(getActivity(), imageList);
        binding.gridView.setAdapter(adapter);
        adapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press toggles edit mode. Returning true consumes the event so no click
                // follows.
                isEditing = !isEditing;
                updateUI();
                return true;
            }
        });
    }

    @Override
    protected boolean canSeeThisPage() {
        // An editable album can be opened only by a teacher; a read-only one is open to everyone.
        if(canEditing) {
            return UserManager.userIsTeacher();
        }
        return true;
    }

    private void loadData(long userId) {
        ReactNativeRouter.staticStartLoading(mContainerActivity);
        server.postRequest(new GetPhotosMessage(userId), new ServerResultEvent<GetPhotosMessage>() {
            @Override
            public void onResult(ServerResult<GetPhotosMessage> result) {
                if (checkUiExisting()) {
                    if (result.success) {
                        if (result.result.getPhotos().size() != 0) {
                            // Inserts before the last element so the placeholder stays at the end:
                            // with imageList = [add], size 1 gives index 0 and the result is [p1,
                            // p2, add]; with an empty read-only list the index is also 0.
                            imageList.addAll(imageList.size() > 0 ? imageList.size() - 1 : 0, result.result.getPhotos());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        CustomToast.showToast(mContainerActivity, result.code.getMessage(), 5);
                    }
                    // Only reached while the UI still exists, so a response that arrives after the
                    // page is gone leaves the indicator alone.
                    ReactNativeRouter.staticStopLoading(mContainerActivity);
                }
            }
        }, null);
    }

    @Override
    protected int title() {
        return R.string.label_photo_lib;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        resetTitleBar();
    }

    /**
     * Restores the normal title bar: the left button closes the container activity, and an
     * editable album gets an edit button on the right.
     */
    private void resetTitleBar() {
        mContainerActivity.setLeftTitle("",getResources().getDrawable(R.drawable.icon_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainerActivity.finish();
            }
        });
        if (canEditing) {
            // When canEditing is set, the placeholder keeps the size at least 1, so the edit
            // button is always shown.
            if (imageList.size() >= 1) {
                mContainerActivity.setRightTitle(getString(R.string.label_btn_picture_edit), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isEditing = true;
                        updateUI();
                    }
                });
            }
        }

    }

    /**
     * In edit mode, shows the selection count as the title, a red delete button on the left and
     * cancel on the right; leaving edit mode drops the selection and restores the normal bar. A
     * read-only album is never redrawn here.
     */
    private void updateUI() {
        if (canEditing) {
            if (isEditing) {
                mContainerActivity.setTitleName("已选" + String.valueOf(selectList.size()) + "张");
                mContainerActivity.setLeftTitle(getString(R.string.text_nim_delete), R.color.main_red, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isEditing = false;
                        deleteImage(selectList);
                    }
                });

                mContainerActivity.setRightTitle(getString(R.string.cancel), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isEditing = false;
                        updateUI();
                    }
                });
            } else {
                selectList.clear();
                resetTitleBar();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty selection only shows a hint and leaves edit mode as it is. Otherwise it sends one
     * remove request per photo, and each success removes that photo from imageList.
     */
    private void deleteImage(List<Photo> photoList) {
        countFlag = photoList.size();
        if (countFlag == 0) {
            CustomToast.showToast(mContainerActivity, getString(R.string.label_hint_not_select_picture), 5);
        } else {
            ReactNativeRouter.staticStartLoading(mContainerActivity);
            // Iterates the selection list itself; every request is posted before updateUI below
            // clears that list.
            for (final Photo photo : photoList) {
                server.postRequest(new RemovePhotoMessage(photo.getPhotoId()), new ServerResultEvent<RemovePhotoMessage>() {
                    @Override
                    public void onResult(ServerResult<RemovePhotoMessage> result) {
                        if (checkUiExisting()) {
                            if (result.success) {
                                // Removes by equality, so the captured Photo must match the entry
                                // in imageList.
                                imageList.remove(photo);
                                adapter.notifyDataSetChanged();
                            } else {
                                CustomToast.showToast(mContainerActivity, result.code.getMessage(), 5);
                            }
                            countFlag--;
                            if (countFlag == 0) {
                                ReactNativeRouter.staticStopLoading(mContainerActivity);
                            }
                        }
                    }
                }, null);
            }
            // Leaves edit mode at once without waiting for the responses, so the grid redraws
            // twice: once here, and again as each removal succeeds.
            isEditing = false;
            updateUI();
        }
    }

    /**
     * Uploads each picked path with its own request and inserts each returned photo before the
     * placeholder. An empty list returns before the loading indicator starts.
     */
    private void uploadImage(ArrayList<String> pathList) {
        countFlag = pathList.size();
        if (countFlag == 0) {
            return;
        } else {
            ReactNativeRouter.staticStartLoading(mContainerActivity);
            for (String path : pathList) {
                File file;
                // Large images are shrunk first. When the decoder reports a sample size above 1,
                // the image is loaded at 400x300 and saved to a timestamped temporary JPEG, which
                // is uploaded instead of the original file.
                int crop = ImageDecoder.getInSampleSize(path, 400, 300);
                if (crop > 1) {
                    Bitmap bitmap1 = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(400, 300));
                    String compressFilePath1 = ImageDecoder.saveBitmap2File(MyApplication.getCurrentActivity(), bitmap1, System.currentTimeMillis() + "_temp.jpg");
                    file = new File(compressFilePath1);
                } else {
                    file = new File(path);
                }

                server.postRequest(new AddPhotoMessage(file), new ServerResultEvent<AddPhotoMessage>() {
                    @Override
                    public void onResult(ServerResult<AddPhotoMessage> result) {
                        if (checkUiExisting()) {
                            if (result.success) {
                                Log.d("Album", "onResult: " + result.result.getPhoto().getUrl());
                                // Same insert rule as loadData: the new photo goes at size-1 so
                                // the placeholder stays last.
                                imageList.add(imageList.size() > 0 ? imageList.size() - 1 : 0, result.result.getPhoto());
                                adapter.notifyDataSetChanged();
                            } else {
                                CustomToast.showToast(mContainerActivity, result.code.getMessage(), 5);
                            }
                            countFlag--;
                            if (countFlag == 0) {
                                ReactNativeRouter.staticStopLoading(mContainerActivity);
                            }
                        }

                    }
                }, null);
            }
            isEditing = false;
            updateUI();
        }
    }

    private class MyGridViewAdapter extends GridViewAdapter<Photo> {

        public MyGridViewAdapter(Context context, List<Photo> list) {
            super(context, list);
        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent) {
            ItemPictureBinding binding;
            // A recycled view is reused only while something is selected; with an empty selection
            // every call inflates a fresh item.
            if (convertView == null || selectList.isEmpty()) {
                binding = DataBindingUtil.inflate(inflater, R.layout.item_picture, parent, false);
                convertView = binding.getRoot();
                convertView.setTag(binding);
            } else {
                binding = (ItemPictureBinding) convertView.getTag();
            }

            ViewGroup.LayoutParams layoutParams = binding.picture.getLayoutParams();

            // Makes square cells one third of the screen width, e.g. 1080 px wide gives 360x360;
            // the mask shares the same params so it covers the picture exactly.
            layoutParams.width = ScreenUtil.screenWidth / 3;
            layoutParams.height = ScreenUtil.screenWidth / 3;
            binding.picture.setLayoutParams(layoutParams);
            binding.imageMask.setLayoutParams(layoutParams);

            // The placeholder is drawn from a drawable with padding and centred scaling instead of
            // being loaded from a URL.
            if (mList.get(position).getUrl().equals("addButton")) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_picture_add, binding.picture, getOptions());
                binding.picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                binding.picture.setPadding(20, 20, 20, 20);
            } else {
                ImageLoader.getInstance().displayImage(mList.get(position).getUrl(), binding.picture, getOptions());
            }
            // The placeholder never gets a mask or select box, so it can't be selected.
            if (isEditing && !mList.get(position).getUrl().equals("addButton")) {
                binding.imageMask.setVisibility(View.VISIBLE);
                binding.select.setVisibility(View.VISIBLE);
            } else {
                binding.imageMask.setVisibility(View.GONE);
                binding.select.setVisibility(View.GONE);
            }
            if (selectList.contains(mList.get(position))) {
                binding.setIsSelect(true);
            } else {
                binding.setIsSelect(false);
            }

            binding.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the placeholder opens the picker with the request code handled in
                    // onActivityResult; tapping a photo opens the full-screen viewer.
                    if (mList.get(position).getUrl().equals("addButton")) {
                        Picker.pickImage(AlbumFragment.this, RequestCode_GetPhotos, 320, 320, 5);
                    } else {
                        Intent intent = new Intent(mContainerActivity, PictureActivity.class);
                        ArrayList<String> list = new ArrayList<>();
                        for (Photo photo : mList) {
                            list.add(photo.getUrl());
                        }
                        if (canEditing) {
                            // Drops the last URL, which is the placeholder when editing is
                            // allowed, so the viewer's list and the tapped position refer to the
                            // same photos.
                            list.remove(list.size() - 1);
                        }
                        intent.putStringArrayListExtra("images", list);
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                }
            });
            // Each picture gets the listener set in setBindings, so a long press toggles edit
            // mode.
            binding.picture.setOnLongClickListener(onLongClickListener);

            final ItemPictureBinding finalBinding = binding;
            binding.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the item's selected state and mirrors it in selectList; updateUI then
                    // refreshes the title count and redraws the grid.
                    finalBinding.setIsSelect(!finalBinding.getIsSelect());
                    if (finalBinding.getIsSelect()) {
                        selectList.add(mList.get(position));
                    } else {
                        selectList.remove(mList.get(position));
                    }
                    updateUI();
                }
            });

            return convertView;
        }

    }

    /**
     * Built fresh on every call. Missing or failed images show the default picture; bitmaps are
     * cached in memory only and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions getOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.nim_image_default)
                .showImageOnFail(R.drawable.nim_image_default)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        return options;
    }

    /**
     * Identifies the picker's result in onActivityResult.
     */
    public static final int RequestCode_GetPhotos = 402;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("AlbumFragment", "onActivityResult: " + requestCode);
        Log.d("AlbumFragment", "onActivityResult: " + resultCode);
        if (requestCode == RequestCode_GetPhotos) {
            if (resultCode == Activity.RESULT_OK) {
                if(data != null) {
                    // Multi-select results arrive as clip data; each item's URI path is taken as a
                    // local file path.
                    int size = data.getClipData().getItemCount();
                    ArrayList<String> urlList = new ArrayList<>();
                    // Walks the clip items from last to first, so the paths reach uploadImage in
                    // reverse pick order.
                    for (int i = size - 1; i >= 0; i--) {
                        Log.d("AlbumFragment", "onActivityResult: " + data.getClipData().getItemAt(i).getUri());
                        urlList.add(data.getClipData().getItemAt(i).getUri().getPath());
                    }
                    uploadImage(urlList);
                }
            }
            // The picker reports denied camera access with its own result code, shown here as a
            // long toast.
            if (resultCode == Picker.RESULT_ACCESS_DENIED) {
                Toast.makeText(mContainerActivity, R.string.error_require_camera_access, Toast.LENGTH_LONG).show();
            }
        }

    }
}
