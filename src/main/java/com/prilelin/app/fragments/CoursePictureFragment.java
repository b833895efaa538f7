/*
 * Shows a grid of course picture URLs passed in as JSON. When the data marks the page editable, a
 * teacher can add pictures by picking and uploading them, and can remove them through a selection
 * mode. When editable, imageList ends with the "addButton" sentinel, which the adapter draws as an
 * add tile. A long press or the Edit button enters edit mode. updateUI rebuilds the title bar from
 * isEditing and selectList, and the adapter reads both to draw masks and checkmarks. Picked images
 * come back through onActivityResult and are uploaded one request per file. The back button
 * returns imageList as the activity result.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilelin.app.R;
import com.prilelin.app.activity.PictureActivity;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.databinding.FragmentAlbumBinding;
import com.prilelin.app.databinding.ItemPictureBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.user.UploadPictureMessage;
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

import org.json.JSONArray;

public class CoursePictureFragment extends BaseRootFragment<FragmentAlbumBinding> {


    /**
     * Request code passed to the picker and matched in onActivityResult.
     */
    public static final int RequestCode_GetPhotos = 402;

    /**
     * Handed to the adapter; every change to it here is followed by notifyDataSetChanged.
     */
    private ArrayList<String> imageList;
    private boolean isEditing = false;
    /**
     * Taken from the "editable" flag; it adds the sentinel tile and gates all edit UI.
     */
    private boolean canEditing = false;

    /**
     * URLs ticked in edit mode, matched by value against the grid entries.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    private MyGridViewAdapter adapter;
    /**
     * Number of uploads still awaiting a response; the loading indicator stops when it reaches 0.
     */
    private int countFlag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    protected void setBindings() {
        // With no data, imageList stays null and becomes empty below, and canEditing stays false.
        if (!data.isEmpty()) {
            JSONArray jsonArray = jsonData.optJSONArray("pictures");
            Gson gson = new Gson();
            imageList = gson.fromJson(jsonArray.toString(), new TypeToken<List<String>>(){}.getType());
            canEditing = jsonData.optBoolean("editable");
        }
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        if (canEditing) {
            // The sentinel goes last: uploads insert just before it, and the viewer drops the last
            // entry, both relying on that position.
            imageList.add("addButton");
        }
        adapter = new MyGridViewAdapter(getActivity(), imageList);
        binding.gridView.setAdapter(adapter);

        adapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press toggles edit mode. Returning true consumes the event.
                isEditing = !isEditing;
                updateUI();
                return true;
            }
        });
    }


    @Override
    protected boolean canSeeThisPage() {

        // Editable pages require a teacher; read-only pages are open to everyone.
        return canEditing?UserManager.userIsTeacher():true;
    }

    @Override
    protected int title() {
        return R.string.text_course_image;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        resetTitleBar();
    }

    private void resetTitleBar(){
        // The left button returns the current imageList under "pictures" with RESULT_OK and closes
        // the activity.
        mContainerActivity.setLeftTitle("", getResources().getDrawable(R.drawable.icon_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("pictures", imageList);
                mContainerActivity.setResult(Activity.RESULT_OK, intent);
                mContainerActivity.finish();
            }
        });
        if (canEditing) {
            // The sentinel counts too, so when editable one entry is enough to show the Edit
            // button.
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


    private void updateUI() {
        if (canEditing) {
            if (isEditing) {
                // The title embeds selectList.size(); it refreshes on every tick because the
                // select handler calls updateUI.
                mContainerActivity.setTitleName("已选" + selectList.size() + "张");
                // isEditing is cleared before deleteImage, so the updateUI call at the end of a
                // deletion leaves edit mode.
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
                // Leaving edit mode drops the selection and restores the normal title bar.
                selectList.clear();
                resetTitleBar();
            }
            // Redraws the grid so masks and checkmarks follow the new isEditing state.
            adapter.notifyDataSetChanged();
        }
    }


    private void deleteImage(List<String> list) {
        // An empty selection only shows a hint toast and keeps the current UI.
        countFlag = list.size();
        if (countFlag == 0) {
            CustomToast.showToast(mContainerActivity, getString(R.string.label_hint_not_select_picture), 5);
            return;
        }
        ReactNativeRouter.staticStartLoading(mContainerActivity);
        // Removal happens only in the local list; removeAll also drops every copy of a selected
        // URL, e.g. a URL present twice disappears twice.
        imageList.removeAll(list);
        adapter.notifyDataSetChanged();
        ReactNativeRouter.staticStopLoading(mContainerActivity);
        isEditing = false;
        updateUI();
    }

    private void uploadImage(ArrayList<String> paths) {
        // Each upload response decrements countFlag; an empty path list returns before the loading
        // indicator starts.
        countFlag = paths.size();
        if (countFlag == 0) {
            return;
        }
        ReactNativeRouter.staticStartLoading(mContainerActivity);
        for (String path : paths) {
            File file;
            // When ImageDecoder reports a sample size above 1 for a 400×300 target, the image is
            // loaded at that size and saved to a timestamped temp JPEG before upload; otherwise
            // the original file is sent.
            int inSampleSize = ImageDecoder.getInSampleSize(path, 400, 300);
            if (inSampleSize > 1) {
                //           进行图片压缩
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(400, 300));
                String newPath = ImageDecoder.saveBitmap2File(MyApplication.getCurrentActivity(), bitmap, System.currentTimeMillis() + "_temp.jpg");
                file = new File(newPath);
            } else {
                file = new File(path);
            }
            server.postRequest(new UploadPictureMessage(file), new ServerResultEvent<UploadPictureMessage>() {
                @Override
                public void onResult(ServerResult<UploadPictureMessage> serverResult) {
                    // Responses that arrive after the view is gone are ignored entirely, including
                    // the countFlag decrement.
                    if (checkUiExisting()) {
                        if (serverResult.success) {
                            Log.d("Album", "onResult: " + serverResult.result.getRemoteFile().getUrl());

                            // Inserts at size-1, just before the sentinel, e.g. [a, b, addButton]
                            // becomes [a, b, url, addButton]; an empty list inserts at 0.
                            imageList.add((imageList.size() > 0) ? imageList.size() - 1 : 0, serverResult.result.getRemoteFile().getUrl());
                            adapter.notifyDataSetChanged();
                        } else {
                            CustomToast.showToast(mContainerActivity, serverResult.code.getMessage(), 5);
                        }
                        // Failures decrement too, so the loader stops after the last response
                        // whether it succeeded or not.
                        countFlag--;
                        if (countFlag == 0) {
                            ReactNativeRouter.staticStopLoading(mContainerActivity);
                        }
                    }
                }
            }, null);

        }
        // Edit mode ends right after the requests are sent, before any response arrives.
        isEditing = false;
        updateUI();
    }


    /**
     * Grid adapter over the picture URLs; it reads the fragment's isEditing, selectList and
     * canEditing to draw each cell and handle taps.
     */
    private class MyGridViewAdapter extends GridViewAdapter<String> {

        public MyGridViewAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent) {
            ItemPictureBinding binding;
            // A fresh binding is inflated when there is no view to reuse or when nothing is
            // selected; a recycled view is reused only while a selection exists.
            if (convertView == null || selectList.isEmpty()) {
                binding = DataBindingUtil.inflate(inflater, R.layout.item_picture, parent, false);
                convertView = binding.getRoot();

                convertView.setTag(binding);
            } else {
                binding = (ItemPictureBinding) convertView.getTag();
            }

            //高度和宽度一样
            ViewGroup.LayoutParams imageLayoutParams = binding.picture.getLayoutParams();
            // Cells are square, a third of the screen width, e.g. 360×360 on a 1080 px wide
            // screen; the mask gets the same params object.
            imageLayoutParams.width = ScreenUtil.screenWidth / 3;
            imageLayoutParams.height = ScreenUtil.screenWidth / 3;
            binding.picture.setLayoutParams(imageLayoutParams);
            binding.imageMask.setLayoutParams(imageLayoutParams);

            // The sentinel is drawn as the add icon, centred with 20 px padding instead of as a
            // loaded URL.
            if (mList.get(position).equals("addButton")) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_picture_add, binding.picture, getOptions());
                binding.picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                binding.picture.setPadding(20, 20, 20, 20);
            } else {
                ImageLoader.getInstance().displayImage(mList.get(position), binding.picture, getOptions());
            }
            // The mask and select box appear only in edit mode and never on the sentinel.
            if (isEditing && !mList.get(position).equals("addButton")) {
                binding.imageMask.setVisibility(View.VISIBLE);
                binding.select.setVisibility(View.VISIBLE);
            } else {
                binding.imageMask.setVisibility(View.GONE);
                binding.select.setVisibility(View.GONE);
            }
            // Selection is looked up by URL value, so identical URLs show as selected together.
            if (selectList.contains(mList.get(position))) {
                binding.setIsSelect(true);
            } else {
                binding.setIsSelect(false);
            }
            binding.picture.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mList.get(position).equals("addButton")) {
                        Picker.pickImage(CoursePictureFragment.this, RequestCode_GetPhotos, 320, 320, 5);
                    } else {
                        Intent intent = new Intent(mContainerActivity, PictureActivity.class);
                        // When editable, the copy drops its last entry, the sentinel, so the
                        // viewer gets only real URLs and position still indexes them correctly.
                        ArrayList<String> realList = new ArrayList<>();
                        for (String photo : mList) {
                            realList.add(photo);
                        }
                        if (canEditing) {
                            realList.remove(realList.size() - 1);
                        }
                        intent.putStringArrayListExtra("images", realList);
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                }
            });

            // A long press on any cell, the sentinel included, uses the adapter's long-click
            // listener that setBindings sets to toggle edit mode.
            binding.picture.setOnLongClickListener(onLongClickListener);
            final ItemPictureBinding finalBinding = binding;

            binding.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the cell's flag and mirrors it into selectList; updateUI then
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

    private DisplayImageOptions getOptions() {
        // Empty or failed URIs show the default image; images are cached in memory only and
        // decoded as RGB_565, which uses two bytes per pixel instead of four.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("AlbumFragment","onActivityResult: " + requestCode  );
        Log.d("AlbumFragment","onActivityResult: " + resultCode  );
        if (requestCode == RequestCode_GetPhotos) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Builds a list of the URI paths of the clip items, walking them from last to
                // first, and uploads them in that order.
                int count = data.getClipData().getItemCount();
                ArrayList<String> addList = new ArrayList<>();
                for (int i = count - 1; i >= 0; i--) {
                    Log.d("AlbumFragment","onActivityResult: " + data.getClipData().getItemAt(i).getUri()  );
                    addList.add(data.getClipData().getItemAt(i).getUri().getPath());
                }
                uploadImage(addList);
            }
            // If the picker reports that access was denied, a long toast explains that camera
            // access is required.
            if (resultCode == Picker.RESULT_ACCESS_DENIED) {
                Toast.makeText(mContainerActivity, R.string.error_require_camera_access, Toast.LENGTH_LONG).show();
            }
        }
    }

}
