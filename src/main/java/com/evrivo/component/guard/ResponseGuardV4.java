/*
 * Turns a serial-check reply, read as XML from a stream, into this mutable result object, and
 * parse returns the same object. The pull parser walks start tags. A serial element copies its
 * attributes into the fields through the setters. An error element sets the invalid flag and ends
 * parsing at once. Status and reject reason start as REJECTED and INVALID, so a reply with no
 * serial element, or without those attributes, reads as a rejection.
 */
package com.evrivo.component.guard;

import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResponseGuardV4 implements IResponseGuard {
	
	public static final String TAG_RESPONSE = "response";
	public static final String TAG_SERIAL 	= "serial";
	
	/*
	 * <serial num="" status="" reject_reason="" activate_not_after="" valid_until="" today="" />
	 */
	
	public enum StatusResponse {

		ACCEPTED, REJECTED

	}
	
	public enum Reject {

		INVALID,
		ACTIVATION_PERIOD_EXPIRED,
		USAGE_PERIOD_EXPIRED,
		MAX_USERS_EXCEEDED,
		BLOCKED,
		PLATFORM_NOT_ALLOWED

	}
	
	private int 			mNum;
	
	/**
	 * Stays REJECTED when the reply omits the status attribute or has no serial element.
	 */
	private StatusResponse 	mStatus = StatusResponse.REJECTED;

	private Reject 			mRejectReason = ResponseGuardV4.Reject.INVALID;

	/**
	 * The date attributes are stored as the raw strings from the reply, never parsed.
	 */
	private String 			mDateActivateNotAfter;
	
	private String 			mDateValidUntil;
	
	private String 			mToDay;

	/**
	 * Set when the response contains an error element
	 */
	private boolean 		mInvalide;

	public int getNum() {
		return mNum;
	}

	public StatusResponse getStatus() {
		return mStatus;
	}

	public Reject getRejectReason() {
		return mRejectReason;
	}

	public String getDateActivateNotAfter() {
		return mDateActivateNotAfter;
	}

	public String getDateValidUntil() {
		return mDateValidUntil;
	}
	
	public String getToDay() {
		return mToDay;
	}

	public void setNum(int num) {
		mNum = num;
	}

	public void setStatus(StatusResponse status) {
		mStatus = status;
	}

	public void setRejectReason(Reject rejectReason) {
		mRejectReason = rejectReason;
	}
	
	public void setDateActivateNotAfter(String warningDate) {
		mDateActivateNotAfter = warningDate;
	}

	public void setDateValidUntil(String validUntilDate) {
		mDateValidUntil = validUntilDate;
	}
	
	public void setToDay(String today) {
		mToDay = today;
	}

	public boolean isInvalide() {
		return mInvalide;
	}

	public void setInvalide(boolean invalide) {
		mInvalide = invalide;
	}

	@Override
	public RequestUtils.GuardVersion getVersion() {
		return RequestUtils.GuardVersion.V4;
	}

	@Override
	public IResponseGuard parse(InputStream inputStream) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		// The stream is read with UTF-8 as its input encoding.
		parser.setInput(inputStream, "utf-8");

		int evt = 0;
		while ((evt = parser.next()) != XmlPullParser.END_DOCUMENT) {

			switch (evt) {

			case XmlPullParser.START_TAG:

				final String tag = parser.getName();
				
				if (TAG_SERIAL.equals(tag)) {
					
					String serial  = parser.getAttributeValue(null, "num"); 
					String answer  = parser.getAttributeValue(null, "status");
					String reject  = parser.getAttributeValue(null, "reject_reason");
					String warning = parser.getAttributeValue(null, "activate_not_after");
					String limit   = parser.getAttributeValue(null, "valid_until");
					String today   = parser.getAttributeValue(null, "today");
					
					// Integer.valueOf throws NumberFormatException when num is missing or is not a
					// decimal integer, and parse passes that exception on to its caller.
					this.setNum(Integer.valueOf(serial));
					
					if (null != answer) {
						// Upper-casing with the English locale maps, for example, "accepted" to
						// ACCEPTED whatever the device locale is; an unknown value makes valueOf
						// throw IllegalArgumentException.
						this.setStatus(StatusResponse.valueOf(answer.toUpperCase(Locale.ENGLISH)));
					}
					
					if (null != reject) {
						this.setRejectReason(Reject.valueOf(reject.toUpperCase(Locale.ENGLISH)));
					}
					
					// A date attribute that is absent comes back null and overwrites any earlier
					// value.
					this.setDateActivateNotAfter(warning);
					this.setDateValidUntil(limit);
					this.setToDay(today);
					
				} else if ("error".equals(tag)) {
					this.setInvalide(true);
					// Returns at the first error element; fields already set by an earlier serial
					// element are kept.
					return this;
				}

			}
		}

		return this;
	}

}
