/*
 * Reads the phone number, subscriber ID, IMEI, SIM state, operator name, country ISO and roaming
 * flag for two SIM slots once, and keeps them in a single shared instance. getInstance fills the
 * slot-one fields from plain TelephonyManager calls. It fills the slot-two fields by calling
 * methods by name through reflection with slot index 1, trying a chain of candidate names and
 * moving to the next name whenever a helper throws GeminiMethodNotFoundException. The public
 * getters turn missing values into "-" for display, and isDualSIM derives its answer from whether
 * a second IMEI was found.
 */
package com.garvilia.aboutdevice.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.garvilia.aboutdevice.R;
import com.garvilia.aboutdevice.app.App;
import com.garvilia.aboutdevice.utils.Log;

import java.lang.reflect.Method;
import java.util.Locale;

public final class SimUtils {

  @Nullable
  private String lineNumberSIM1;
  @Nullable
  private String lineNumberSIM2;
  @Nullable
  private String subscriberIdSIM1;
  @Nullable
  private String subscriberIdSIM2;
  @Nullable
  private String operatorSIM1;
  @Nullable
  private String operatorSIM2;
  @Nullable
  private String networkCountryIsoSIM1;
  @Nullable
  private String networkCountryIsoSIM2;
  @Nullable
  private String imeiSIM1;
  @Nullable
  private String imeiSIM2;
  @Nullable
  private String stateSIM1;
  @Nullable
  private String stateSIM2;
  private boolean roamingSIM1;
  private boolean roamingSIM2;

  /**
   * Holds the one instance; it stays null until the first getInstance call and is never reset, so
   * every later call reuses the first snapshot.
   */
  @Nullable
  private static SimUtils simUtils = null;

  private SimUtils() {
  }

  public String getImeiSIM1() {
    // Null or empty gives "-"; any other value, including the text "null", is returned unchanged.
    return (imeiSIM1 != null && imeiSIM1.length() > 0) ? imeiSIM1 : "-";
  }

  public String getImeiSIM2() {
    return (imeiSIM2 != null && imeiSIM2.length() > 0) ? imeiSIM2 : "-";
  }

  public String getLineNumberSIM1() {
    // Besides null and empty, the exact text "null" also gives "-"; any other text is returned as
    // it is.
    return (lineNumberSIM1 != null && lineNumberSIM1.length() > 0 && !lineNumberSIM1.equals("null")) ? lineNumberSIM1 : "-";
  }

  public String getLineNumberSIM2() {
    return (lineNumberSIM2 != null && lineNumberSIM2.length() > 0 && !lineNumberSIM2.equals("null")) ? lineNumberSIM2 : "-";

  }

  public String getSubscriberIdSIM1() {
    return (subscriberIdSIM1 != null && subscriberIdSIM1.length() > 0 && !subscriberIdSIM1.equals("null")) ? subscriberIdSIM1 : "-";

  }

  public String getSubscriberIdSIM2() {
    return (subscriberIdSIM2 != null && subscriberIdSIM2.length() > 0 && !subscriberIdSIM2.equals("null")) ? subscriberIdSIM2 : "-";
  }

  public String getOperatorSIM1() {
    return (operatorSIM1 != null && operatorSIM1.length() > 0 && !operatorSIM1.equals("null")) ? operatorSIM1 : "-";
  }

  public String getOperatorSIM2() {
    return (operatorSIM2 != null && operatorSIM2.length() > 0) ? operatorSIM2 : "-";
  }

  public String getCountryIsoSIM1() {
    // The ISO code is upper-cased with the default locale, so "us" is shown as "US"; null or empty
    // gives "-".
    return (networkCountryIsoSIM1 != null && networkCountryIsoSIM1.length() > 0) ? networkCountryIsoSIM1.toUpperCase(Locale.getDefault()) : "-";
  }

  public String getCountryIsoSIM2() {
    return (networkCountryIsoSIM2 != null && networkCountryIsoSIM2.length() > 0) ? networkCountryIsoSIM2.toUpperCase(Locale.getDefault()) : "-";
  }

  public String getStateSIM1() {
    return (stateSIM1 != null && stateSIM1.length() > 0) ? stateSIM1 : "-";
  }

  public String getStateSIM2() {
    return (stateSIM2 != null && stateSIM2.length() > 0) ? stateSIM2 : "-";
  }

  /**
   * True whenever imeiSIM2 is non-null; getInstance presets it to null before the slot lookups and
   * replaces it only when a lookup returns a value.
   */
  public boolean isDualSIM() {
    return imeiSIM2 != null;
  }

  public boolean isRoamingSIM1() {
    return roamingSIM1;
  }

  public boolean isRoamingSIM2() {
    return roamingSIM2;
  }

  /**
   * A checked exception that each reflective helper throws, carrying only the method name it
   * tried, so getInstance can fall through to the next candidate name.
   */
  private static class GeminiMethodNotFoundException extends Exception {

    private static final long serialVersionUID = -996812356902545308L;

    public GeminiMethodNotFoundException(String info) {
      super(info);
    }
  }


  /**
   * Only the first call reads anything, using the context that call passes; later calls return the
   * cached instance whatever context they pass. The first call runs each field group in turn,
   * reading slot one directly and then slot two through its fallback chain.
   */
  public static SimUtils getInstance(Context context) {
    if (simUtils == null) {

      simUtils = new SimUtils();

      final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

      simUtils.lineNumberSIM1 = tm.getLine1Number();
      // "-" is kept if both names fail. A name that exists but returns null stores null, which the
      // getter also shows as "-".
      simUtils.lineNumberSIM2 = "-";
      try {
        simUtils.lineNumberSIM2 = getLine1NumberBySlot(context, "getLine1Number", 1);
      } catch (GeminiMethodNotFoundException e) {
        try {
          simUtils.lineNumberSIM2 = getLine1NumberBySlot(context, "getLine1NumberGemini", 1);
        } catch (GeminiMethodNotFoundException e1) {

        }
      }


      simUtils.subscriberIdSIM1 = tm.getSubscriberId();
      simUtils.subscriberIdSIM2 = "-";
      try {
        simUtils.subscriberIdSIM2 = getSubscriberIdBySlot(context, "getSubscriberId", 1);
      } catch (GeminiMethodNotFoundException e) {
        try {
          simUtils.subscriberIdSIM2 = getSubscriberIdBySlot(context, "getSubscriberIdGemini", 1);
        } catch (GeminiMethodNotFoundException e1) {

        }
      }


      // getDeviceId with no argument supplies the value used for SIM 1.
      simUtils.imeiSIM1 = tm.getDeviceId();
      // This must be null before the lookups, because isDualSIM treats any non-null imeiSIM2 as a
      // second SIM; a "-" placeholder here would report dual SIM on every device.
      simUtils.imeiSIM2 = null;
      try {
        simUtils.imeiSIM2 = getDeviceIdBySlot(context, "getDeviceId", 1);
      } catch (GeminiMethodNotFoundException e) {
        try {
          simUtils.imeiSIM2 = getDeviceIdBySlot(context, "getDeviceIdGemini", 1);
        } catch (GeminiMethodNotFoundException e1) {

        }
      }


      // Slot one is read through App.getTManager() rather than tm, then mapped the same way as
      // slot two.
      simUtils.stateSIM1 = getSimStateText(context);
      simUtils.stateSIM2 = null;
      try {
        simUtils.stateSIM2 = getSIMStateBySlot(context, "getSimState", 1);
      } catch (GeminiMethodNotFoundException e) {
        try {
          simUtils.stateSIM2 = getSIMStateBySlot(context, "getSimStateGemini", 1);
        } catch (GeminiMethodNotFoundException e1) {

        }
      }

      simUtils.operatorSIM1 = tm.getNetworkOperatorName();
      simUtils.operatorSIM2 = null;
      try {
        simUtils.operatorSIM2 = getSimOperatorBySlot(context, "getNetworkOperatorName", 1);
      } catch (GeminiMethodNotFoundException e) {
        try {
          simUtils.operatorSIM2 = getSimOperatorBySlot(context, "getNetworkOperatorNameGemini", 1);
        } catch (GeminiMethodNotFoundException e1) {
          // Logged only when both operator names fail; operatorSIM2 then stays null and
          // getOperatorSIM2 shows "-".
          Log.e("SIM OPERATOR FAILED");
        }
      }


      simUtils.networkCountryIsoSIM1 = tm.getSimCountryIso();
      simUtils.networkCountryIsoSIM2 = null;
      // Every name is tried with slot 1, the second SIM's.
      try {
        // Six names are tried in turn, stopping at the first one found and invoked without error;
        // if all six fail, the field stays null and getCountryIsoSIM2 shows "-".
        simUtils.networkCountryIsoSIM2 = getNetworkCountryIsoBySlot(context, "getSimCountryIso", 1);
      } catch (GeminiMethodNotFoundException e) {
        try {
          simUtils.networkCountryIsoSIM2 = getNetworkCountryIsoBySlot(context, "getSimCountryIsoName", 1);
        } catch (GeminiMethodNotFoundException e1) {
          try {
            simUtils.networkCountryIsoSIM2 = getNetworkCountryIsoBySlot(context, "getSimCountryIsoGemini", 1);
          } catch (GeminiMethodNotFoundException e2) {
            try {
              simUtils.networkCountryIsoSIM2 = getNetworkCountryIsoBySlot(context, "getNetworkCountryIso", 1);
            } catch (GeminiMethodNotFoundException e3) {

              try {
                simUtils.networkCountryIsoSIM2 = getNetworkCountryIsoBySlot(context, "getNetworkCountryIsoName", 1);
              } catch (GeminiMethodNotFoundException e4) {

                try {
                  simUtils.networkCountryIsoSIM2 = getNetworkCountryIsoBySlot(context, "getNetworkCountryIsoGemini", 1);
                } catch (GeminiMethodNotFoundException e5) {
                  Log.e("SIM ISO FAILED");
                }
              }
            }
          }
        }
      }


      simUtils.roamingSIM1 = tm.isNetworkRoaming();
      // false is kept when neither roaming name works.
      simUtils.roamingSIM2 = false;
      try {
        simUtils.roamingSIM2 = getNetworkRoamingBySlot(context, "isNetworkRoaming", 1);
      } catch (GeminiMethodNotFoundException e) {
        try {
          simUtils.roamingSIM2 = getNetworkRoamingBySlot(context, "isNetworkRoamingGemini", 1);
        } catch (GeminiMethodNotFoundException e1) {

        }
      }

    }
    return simUtils;
  }


  /**
   * Resolves the TelephonyManager's runtime class by name, looks up a public method called
   * predictedMethodName that takes one int, and calls it with slotID. Any exception, whether from
   * a missing method, denied access or a failure inside the call, is printed and rethrown as
   * GeminiMethodNotFoundException. A null result returns null.
   */
  private static String getLine1NumberBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
    String value = null;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
      Method method = telephonyClass.getMethod(predictedMethodName, int.class);
      Object result = method.invoke(telephonyManager, slotID);
      if (result != null) {
        value = result.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new GeminiMethodNotFoundException(predictedMethodName);
    }
    return value;
  }


  /**
   * Uses the same reflective lookup as getLine1NumberBySlot; it returns the result's toString, or
   * null when the call returns null.
   */
  private static String getSubscriberIdBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
    String imsi = null;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
      Method method = telephonyClass.getMethod(predictedMethodName, int.class);
      Object result = method.invoke(telephonyManager, slotID);
      if (result != null) {
        imsi = result.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new GeminiMethodNotFoundException(predictedMethodName);
    }
    return imsi;
  }


  private static boolean getNetworkRoamingBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
    boolean isRoaming = false;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
      Method method = telephonyClass.getMethod(predictedMethodName, int.class);
      Object result = method.invoke(telephonyManager, slotID);
      if (result != null) {
        // The result is converted through its text, so "true" in any letter case gives true and
        // anything else gives false; a null result leaves false.
        isRoaming = Boolean.parseBoolean(result.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new GeminiMethodNotFoundException(predictedMethodName);
    }
    return isRoaming;
  }


  private static String getNetworkCountryIsoBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
    String value = null;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
      Method method = telephonyClass.getMethod(predictedMethodName, int.class);
      Object result = method.invoke(telephonyManager, slotID);
      if (result != null) {
        value = result.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new GeminiMethodNotFoundException(predictedMethodName);
    }
    return value;
  }


  private static String getSimOperatorBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
    String value = null;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
      Method method = telephonyClass.getMethod(predictedMethodName, int.class);
      Object result = method.invoke(telephonyManager, slotID);
      if (result != null) {
        value = result.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new GeminiMethodNotFoundException(predictedMethodName);
    }
    return value;

  }


  /**
   * Uses the same reflective lookup. Its result is stored in imeiSIM2, so a non-null return here
   * decides isDualSIM.
   */
  private static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
    String value = null;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
      Method method = telephonyClass.getMethod(predictedMethodName, int.class);
      Object result = method.invoke(telephonyManager, slotID);
      if (result != null) {
        value = result.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new GeminiMethodNotFoundException(predictedMethodName);
    }
    return value;
  }


  private static String getSIMStateBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
    // "-" is returned when the call itself returns null.
    String state = "-";
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
      Method method = telephonyClass.getMethod(predictedMethodName, int.class);
      Object result = method.invoke(telephonyManager, slotID);
      if (result != null) {
        // Parsing happens inside the try, so a non-numeric result such as "abc" throws
        // NumberFormatException. That is reported as a missing method, and getInstance moves on to
        // the next name.
        int simState = Integer.parseInt(result.toString());

        state = getSimStateText(context, simState);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new GeminiMethodNotFoundException(predictedMethodName);
    }
    return state;
  }


  public static String getSimStateText(Context context) {
    // Reads the state from the TelephonyManager that App.getTManager() returns, not from the
    // passed context; the context only resolves the strings.
    int tempSimState = App.getTManager().getSimState();
    return getSimStateText(context, tempSimState);
  }

  /**
   * Maps six TelephonyManager state codes to localized strings; any other code, such as
   * SIM_STATE_NOT_READY, gives "-".
   */
  public static String getSimStateText(Context context, int tempSimState) {
    if (tempSimState == TelephonyManager.SIM_STATE_READY) {
      return context.getString(R.string.sim_state_ready);
    } else if (tempSimState == TelephonyManager.SIM_STATE_ABSENT) {
      return context.getString(R.string.sim_state_absent);
    } else if (tempSimState == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
      return context.getString(R.string.sim_state_network_locked);
    } else if (tempSimState == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
      return context.getString(R.string.sim_state_pin_required);
    } else if (tempSimState == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
      return context.getString(R.string.sim_state_puk_required);
    } else if (tempSimState == TelephonyManager.SIM_STATE_UNKNOWN) {
      return context.getString(R.string.sim_state_unknown);
    } else {
      return "-";
    }
  }

}
