/*
 * Shows a native Android alert dialog for Unity and reports which button was tapped.
 * showNativeDialog builds the fragment through newInstance, which packs the texts and the int tag
 * into the fragment's arguments bundle. onCreateDialog reads that bundle back and adds only the
 * non-empty title, message and buttons. A tap sends the tag as a string to Unity's DialogManager,
 * calling OnSubmit or OnCancel.
 */
package jp.pellerio.vrproject.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class NativeDialog {

    public static void showNativeDialog(String caption, String message,
                                        String submitText, String cancelText,
                                        int tag) {
        final Activity activity = UnityPlayer.currentActivity;
        DialogFragment df = MyDialogFragment.newInstance(caption, message,
                submitText, cancelText,
                tag);

        // The tag's string form is also the fragment manager tag, so one value names both the
        // fragment and its callbacks.
        df.show(activity.getFragmentManager(), String.valueOf(tag));
    }

    public static class MyDialogFragment extends DialogFragment {

        /**
         * Bundle keys shared by newInstance, which writes the arguments, and onCreateDialog, which
         * reads them.
         */
        private final static String KEY_TITLE = "__title__";

        private final static String KEY_MESSAGE = "__message__";

        private final static String KEY_POSITIVE_BUTTON =
                "__positive_button__";

        private final static String KEY_NEGATIVE_BUTTON =
                "__negative_button__";
        private final static String KEY_TAG = "__tag__";

        /**
         * Tag
         */
        String mTag;

        /**
         * インスタンス生成
         */
        public static MyDialogFragment newInstance(String caption,
                                                   String message, String submitText,
                                                   String cancelText, int tag) {

            // インスタンス生成(コンストラクタは使わずnewInstanceを使用する)
            MyDialogFragment dialog = new MyDialogFragment();

            // 渡したい値はBundleに詰めてDialogFragmentにセット
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, caption);
            args.putString(KEY_MESSAGE, message);
            args.putString(KEY_POSITIVE_BUTTON, submitText);
            args.putString(KEY_NEGATIVE_BUTTON, cancelText);
            args.putInt(KEY_TAG, tag);

            dialog.setArguments(args);
            // onCreateDialog sets mTag again from the bundle. A fragment the system re-creates
            // gets its arguments back but not this field.
            dialog.mTag = String.valueOf(tag);

            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // 引数から値を取り出す
            String caption = getArguments().getString(KEY_TITLE);
            String message = getArguments().getString(KEY_MESSAGE);
            String positive = getArguments().getString(
                    KEY_POSITIVE_BUTTON);
            String negative = getArguments().getString(
                    KEY_NEGATIVE_BUTTON);
            mTag = String.valueOf(getArguments().getInt(KEY_TAG));
            // The builder is tied to Unity's current activity, the same one showNativeDialog used.
            final Activity activity = UnityPlayer.currentActivity;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // キャプション
            if (caption != null && caption.length() > 0) {
                builder.setTitle(caption);
            }
            // メッセージ
            if (message != null && message.length() > 0) {
                builder.setMessage(message);
            }
            // 肯定ボタン
            if (positive != null && positive.length() > 0) {
                // A null or empty label leaves the button out. For example, cancelText "" gives a
                // one-button dialog that only ever sends OnSubmit.
                builder.setPositiveButton(positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 肯定イベントをUnityに通知
                                UnityPlayer.UnitySendMessage("DialogManager",
                                        "OnSubmit", mTag);
                            }
                        });
            }
            // 否定ボタン
            if (negative != null && negative.length() > 0) {
                builder.setNegativeButton(negative,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 否定イベントをUnityに通知
                                UnityPlayer.UnitySendMessage("DialogManager",
                                        "OnCancel", mTag);
                            }
                        });
            }

            // 画面外や戻るボタンで閉じないようにする
            builder.setCancelable(false);
            // The fragment controls whether its dialog can be cancelled, so the fragment itself
            // must be made non-cancelable to stop the back button from closing it.
            setCancelable(false);

            Dialog dialog = builder.create();
            // Outside touches are also blocked on the dialog, so only a button tap dismisses it.
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }
    }        // end class
}    // end class
