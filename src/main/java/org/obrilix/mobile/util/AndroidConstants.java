/*
 * Holds string constants shared across the app: intent extra keys, error-type tags, web and REST
 * endpoint addresses, location type and name labels, and messages shown to the user. Nothing here
 * is computed, and every field is a public static final String.
 */
package org.obrilix.mobile.util;

public class AndroidConstants {

	public final static String about = "about";
	public final static String location = "location";
	public final static String homePage = "homePage";
	/**
	 * These two values tag an error as either a validation problem or an exception.
	 */
	public final static String validationTypeError = "validation";
	public final static String exceptionTypeError = "exception";
	public final static String groupName = "groupName";
	public final static String pageToLoad = "pageToLoad";
	public final static String aboutPage = "https://www.healthsystem.example/about-us/";
	
	public final static String locationsForGroup = "locationsForGroup";
	/**
	 * Despite the NoSSL names, these two also use https and differ only in the trailing slash. A
	 * caller can append a path that does or does not start with '/' without doubling it.
	 */
	public final static String mhSSL = "https://secureforms.healthsystem.example/";
	public final static String mhNoSSL = "https://www.healthsystem.example/";
	public final static String mhNoSSLNoTrailingSlash = "https://www.healthsystem.example";
	public final static String mhSocialFeed = "https://www.healthsystem.example/application/custom-apps/mobile-app/android-app-homepage";
	public final static String mammoURL = "https://secureforms.healthsystem.example/apps-obrilix/mammography/?display=json";
	
	/**
	 * Starts and ends with a slash, so it joins to mhNoSSLNoTrailingSlash rather than mhNoSSL
	 * without producing "//".
	 */
	public final static String kResizeInfo = "/fileAsset/filter/Scale/scale_w/500/";
	
	public final static String dotJson = ".json";
	
	/**
	 * LocationByKeyREST ends with "locationbykey=", so a key is appended directly as that query
	 * parameter's value.
	 */
	public final static String LocationsREST = "https://www.healthsystem.example/application/custom-apps/json.dot?locations=yes";
	public final static String LocationByKeyREST = "https://www.healthsystem.example/application/custom-apps/json.dot?locationbykey=";
	public final static String mmWaitTimesURL = "https://secureforms.healthsystem.example/apps/rest/mmwaittimes.json";
	public final static String erWaitTimesURL = "https://secureforms.healthsystem.example/apps/rest/erwaittimes.json";
	public final static String SiteNO_SSLResizeImage = "https://www.healthsystem.example/contentAsset/image/";
	
	/**
	 * Each value is the exact label text, including spaces and capitals, so any comparison against
	 * it must match that text exactly.
	 */
	public final static String HospitalType = "Hospital";
	public final static String HospiceType = "Hospice";
	public final static String SpecialistsType = "Specialists";
	public final static String MinorMedicalCenterType = "Minor Medical Center";
	public final static String SurgeryCenterType = "Surgery Center";
	public final static String CancerTreatmentCentersType = "Cancer Treatment Centers";
	public final static String WoundHealingCenterType = "Wound Healing Center";
	public final static String SleepDisorderCenterType = "Sleep Disorder Center";
	public final static String DiagnosticCenterType = "Diagnostic Center";
	public final static String myMDClinicsType = "myMD Clinics";

		
	/**
	 * ObrilixSpace keeps its trailing space so a name can follow, e.g. "Obrilix " + "North"
	 * gives "Obrilix North".
	 */
	public final static String ObrilixSpace = "Obrilix ";
	/**
	 * The same prefix as ObrilixSpace without the trailing space, for places where the word stands
	 * alone.
	 */
	public final static String ObrilixNoSpace = "Obrilix";
	
	/**
	 * Place names meant to follow ObrilixSpace.
	 */
	public final static String LocationNameNorth = "North";
	public final static String LocationNameUniversity = "University";
	public final static String LocationNameSouth = "South";
	public final static String LocationNameGermantown = "Germantown";
	public final static String LocationNameFayette = "Fayette";
	
	/**
	 * My MLH
	 */
	
	public final static String myMLHExtra = "myMLHExtra";

	public final static String GEN_TAG = "geninfo";
	
	/**
	 * Each REST base ends with a slash so a path segment can be appended directly.
	 */
	public final static String LoginController = "https://secureforms.healthsystem.example/apps/rest/login/";
	public final static String Raplookup = "https://secureforms.healthsystem.example/apps/rest/raplookup/";
	public final static String BillpayController = "https://secureforms.healthsystem.example/apps/rest/billpay/";
		
	public final static String StandardValidationMsg = "There was an issue with your form submission. Please check your form and try again.";
	public final static String StandardExceptionMsg = "There was an error connecting to Obrilix servers. Please contact us webservices@healthsystem.example";
	public final static String ConnExceptionMsg = "There was an error connecting to the internet. Please check your connection.";
	
	/**
	 * Matches AndroidUtil.isValidPassword, which requires at least 8 characters.
	 */
	public final static String ValidPWMsg = "Your password must be 8 or more characters.";
	public final static String ValidEmailMsg = "Please enter a valid email address";
	public final static String ValidDolllar = "Please enter a dollar amount greater than 1 that does not begin a zero";
	/**
	 * Matches AndroidUtil.isValidCents, which accepts exactly two digits.
	 */
	public final static String ValidCents = "Please enter the cents, e.g. 01";
	/**
	 * The example follows the MM/yy pattern that AndroidUtil.isValidExpDate parses.
	 */
	public final static String ValidExpDate = "Please enter a valid expiration date, e.g. 08/18";
	public final static String ValidFirstNameLastName = "Please enter the name on the card";
	public final static String ValidCardNum = "Please enter a valid credit card number";
	
	public final static String Myself = "Myself";
	public final static String Someone_Else = "Someone Else";
}
