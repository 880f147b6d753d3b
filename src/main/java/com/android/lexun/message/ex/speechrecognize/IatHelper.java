/*
 * Runs one voice input through the platform SpeechRecognizer while a listening dialog is shown,
 * and passes the best transcript to the callback. showIatDialog creates the recognizer, shows the
 * dialog and starts listening. A result, an error or dismissing the dialog all lead to finish,
 * which dismisses the dialog and destroys the recognizer. Each call of showIatDialog builds a
 * fresh recognizer and dialog.
 */
package com.android.lexun.message.ex.speechrecognize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import com.solrano.message.mainframe.R;

import java.util.ArrayList;

/**
 * 语音输入：显示聆听对话框，用系统的语音识别把说的话转成文字，识别完回调一次。
 */
public class IatHelper {

	public interface RecognizeCallback {
		void Callback(String text);
	}

	private Activity mActivity;

	private RecognizeCallback mCallback = null;

	private SpeechRecognizer mRecognizer = null;

	private Dialog mDialog = null;

	public IatHelper(Activity activity) {
		mActivity = activity;
	}

	public void setCallback(RecognizeCallback callback) {
		mCallback = callback;
	}

	public void showIatDialog() {
		mRecognizer = SpeechRecognizer.createSpeechRecognizer(mActivity);
		mRecognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				ArrayList<String> list = results == null ? null
						: results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				// Cleanup runs before the callback. The first list entry is the recognizer's top
				// candidate; an empty or missing list gives no callback.
				finish();
				if (list != null && list.size() > 0 && mCallback != null) {
					mCallback.Callback(list.get(0));
				}
			}

			@Override
			public void onError(int error) {
				finish();
				Toast.makeText(mActivity, R.string.message_voice_input_failure, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onReadyForSpeech(Bundle params) {
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
		mDialog = new AlertDialog.Builder(mActivity).setMessage(R.string.message_voice_input_listening)
				.setNegativeButton(R.string.message_delete_no_label, null).create();
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		mDialog.show();
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mActivity.getPackageName());
		mRecognizer.startListening(intent);
	}

	private void finish() {
		if (mDialog != null) {
			// mDialog is cleared before dismiss because dismiss calls finish again through the
			// listener. The null check then keeps that second call from dismissing again.
			Dialog dialog = mDialog;
			mDialog = null;
			dialog.dismiss();
		}
		if (mRecognizer != null) {
			mRecognizer.destroy();
			mRecognizer = null;
		}
	}
}
