/*
 * Base screen for voice and video calls: it holds the audio setup and ringback sound shared by
 * call screens, and writes a call-record chat message when a call ends. onCreate gets the
 * AudioManager and the preference store that the later steps read. soundPool, outgoing, username,
 * msgid, callingState and callDruationText are protected and not assigned here, so they are set
 * before playMakeCallSounds or saveCallRecord reads them. saveCallRecord picks the record text
 * from callingState, and for a normal call longer than ONCALL_TIME may open the teacher evaluation
 * screen. onDestroy releases the sounds, restores the audio mode and unregisters the call
 * listener.
 */
package com.briralor.chat.voicecall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.briralor.configs.Configs;
import com.briralor.configs.Constant;
import com.briralor.db.ValueTeacherDatabase;
import com.briralor.speakingenglish.BaseActivity;
import com.briralor.speakingenglish.EvaluteTeacherActivity;
import com.briralor.speakingenglish.R;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.StringUtil;

public class CallActivity extends BaseActivity {
		

	   	/**
	   	 * When false, saveCallRecord builds an outgoing message addressed to username; when true,
	   	 * an incoming message from username.
	   	 */
	   	protected boolean isInComingCall;
	    /**
	     * Only NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE and BUSY have their own
	     * case in saveCallRecord; CANCED falls to the default cancelled text.
	     */
	    enum CallingState {
	        CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY
	    }
	    
	    protected SoundPool soundPool;
	    /**
	     * Sound id passed to soundPool.play by playMakeCallSounds.
	     */
	    protected int outgoing;
	    protected AudioManager audioManager;
	    /**
	     * Id given to the saved call-record message.
	     */
	    protected String msgid;
	    protected EMCallStateChangeListener callStateListener;
	    /**
	     * Starts as CANCED, so a call whose state is never changed is recorded with the cancelled
	     * text.
	     */
	    protected CallingState callingState = CallingState.CANCED;
	    
	    /**
	     * Needs at least one ':'; the part before the last colon is parsed as an integer, e.g.
	     * "12:30" gives 12, while "1:02:03" gives "1:02", which fails to parse and skips the
	     * evaluation.
	     */
	    protected String callDruationText;
	    protected Ringtone ringtone;
	    /**
	     * The comparison is strict, so a parsed value of exactly 5 does not lead to evaluation.
	     */
	    private final int ONCALL_TIME = 5;	//满足提交评价的通话时间
	    
	    protected String username;
	    
	    /**
	     * Supplies the current user's "uid" for the transaction lookup in saveCallRecord.
	     */
	    private SharedPreferences sp;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Used later without null checks, except in closeSpeakerOn.
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			
			sp = getSharedPreferences(Configs.SP_NAME, MODE_PRIVATE);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
	        
	    	if(soundPool != null) 
				soundPool.release();
	    	
	    	if(ringtone != null && ringtone.isPlaying())
	    	    ringtone.stop();
	    	
	    	// Puts the device back to normal mode and unmutes the microphone so call audio
	    	// settings do not outlast the screen.
	    	audioManager.setMode(AudioManager.MODE_NORMAL);
	    	audioManager.setMicrophoneMute(false);
	    	
	        // Removing the listener stops call state callbacks from reaching this closed screen.
	        if(callStateListener != null)
				EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
		}
		
		/**
		 * 拨打电话音频播放处理
		 */
	    protected int playMakeCallSounds() {
	        // Any exception, including a null soundPool, is swallowed and -1 is returned;
	        // otherwise the stream id from play is returned, looping forever (loop -1) at volume
	        // 0.3 on both channels.
	        try {
	            // 拨打电话，播放等通提示音
	            float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
	            float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	            float volumn = streamVolumeCurrent / streamVolumeMax;
	            // Ringtone mode with the speakerphone off for the ringback tone.
	            audioManager.setMode(AudioManager.MODE_RINGTONE);
	            audioManager.setSpeakerphoneOn(false);
	            // 播放
	            return soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1f);
	            
	        } catch (Exception e) {}
	        return -1;
	    }

	    /**
	     * 打开扬声器
	     */
	    protected void openSpeakerOn(){
	    	try{
	    		if (!audioManager.isSpeakerphoneOn()) 		
					audioManager.setSpeakerphoneOn(true);


	    		
				// Mode is set to MODE_IN_COMMUNICATION whether or not the speaker was already on.
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);


	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    }
	    
	    /**
	     * 关闭扬声器
	     */
	    protected void closeSpeakerOn(){
	    	try{
	    		
	    	    // Unlike openSpeakerOn, this checks audioManager for null first.
	    	    if(audioManager != null){
	    	    	if(audioManager.isSpeakerphoneOn())

	    	    		audioManager.setSpeakerphoneOn(false);
	    	    		
	    	    	audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	    	    }
	    	    
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}


	    }
	    

		
	    /**
	     * type equal to Constant.STUDENT_STATUS marks the record as a voice call; any other value
	     * marks it as a video call.
	     */
	    protected void saveCallRecord(int type) {
	        EMMessage message = null;
	        KLogUtil.d("one step");
	        if (!isInComingCall) { 
	            message = EMMessage.createSendMessage(Type.TXT);
	            message.setReceipt(username);
	            KLogUtil.d("two step");
	        } else { 
	            message = EMMessage.createReceiveMessage(Type.TXT);
	            message.setFrom(username);
	            KLogUtil.d("three step");
	        }
	        
	        // All labels are read up front; only the one matching callingState is used.
	        final String durationText = getResources().getString(R.string.call_duration);
	        final String refusedText = getResources().getString(R.string.Refused);
	        final String otherRefusedText = getResources().getString(R.string.The_other_party_has_refused_to);
	        final String otherOfflineText = getResources().getString(R.string.The_other_is_not_online);
	        final String otherBusyText = getResources().getString(R.string.The_other_is_on_the_phone);
	        final String otherNoAnswerText = getResources().getString(R.string.The_other_party_did_not_answer);
	        final String noAnswerText = getResources().getString(R.string.did_not_answer);
	        final String cancelledText = getResources().getString(R.string.Has_been_cancelled);
	        
	        TextMessageBody txtBody = null;
	        switch (callingState) {
	        case NORMAL:
	            // Record text is the duration label followed directly by callDruationText.
	            txtBody = new TextMessageBody(durationText + callDruationText);
	            try {
	            	KLogUtil.d(callDruationText);	            
	            	String str = callDruationText.substring(0,callDruationText.lastIndexOf(":"));
	            	int t = Integer.valueOf(str);
	            	KLogUtil.d(String.valueOf(t));
	            	// e.g. "12:30" parses to 12, and 12 > 5, so the evaluation path runs.
	            	if(t>ONCALL_TIME){	
	            		String uid = username;
	            		// The id from StringUtil.spliteLastNum is used both for the lookup and as
	            		// the "tUid" extra.
	            		uid = StringUtil.spliteLastNum(uid);

	            		
	            		// Lookup uses the stored "uid" (empty string if absent) and the other
	            		// party's id; the evaluation screen opens only when a transaction id comes
	            		// back.
	            		String transationId = ValueTeacherDatabase.queryTransationId(this, sp.getString("uid", ""), uid);
	            		if(transationId!=null){
	            			Intent intent = new Intent(this,EvaluteTeacherActivity.class);
	            			intent.putExtra("tUid", uid);		//教师id
	            			intent.putExtra("transationid", transationId);
	            			
	            			startActivity(intent);
	            		}
	            	}
	            }catch(Exception e){ 	            	
	            }
	            // Parse or lookup failures are caught above, so the record is still saved.
	            break;
	        case REFUESD:
	            txtBody = new TextMessageBody(refusedText);
	            KLogUtil.d("REFUESD");
	            break;
	        case BEREFUESD:
	            txtBody = new TextMessageBody(otherRefusedText);
	            KLogUtil.d("BEREFUESD");
	            break;
	        case UNANSWERED:
	            txtBody = new TextMessageBody(noAnswerText);
	            KLogUtil.d("UNANSWERED");
	            break;
	        case OFFLINE:
	            txtBody = new TextMessageBody(otherOfflineText);
	            KLogUtil.d("OFFLINE");
	            break;
	        case NORESPONSE:
	            txtBody = new TextMessageBody(otherNoAnswerText);
	            KLogUtil.d("NORESPONSE");
	            break;
	        case BUSY:
	            txtBody = new TextMessageBody(otherBusyText);
	            KLogUtil.d("BUSY");
	            break;
	        // Reached by CANCED.
	        default:
	            txtBody = new TextMessageBody(cancelledText);
	            KLogUtil.d("default");
	            break;

	        }
	        if(type == Constant.STUDENT_STATUS){
	        	message.setAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL, true);
	    	}else{
	    		message.setAttribute(Constant.MESSAGE_ATTR_IS_VIDEO_CALL, true);
	    	}
	        
	        // The body, call-type attribute and msgid are set before EMChatManager.saveMessage
	        // stores the record.
	        message.addBody(txtBody);
	        message.setMsgId(msgid);
	        EMChatManager.getInstance().saveMessage(message, false);
	    }

	    
}
