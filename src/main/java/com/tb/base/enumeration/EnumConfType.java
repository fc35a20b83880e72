/*
 * Maps conference types to the integer codes 1 to 4 and back.
 */
package com.tb.base.enumeration;

/**
 * @Description: 会议类型
 */

public enum  EnumConfType {
    CONF_STD(1),    //标准会议
    CONF_YL(2),
    CONF_GHW(3),
    CONF_EDU(4);    //教育会议

    private int mConfType;

    EnumConfType(int nValue){
        this.mConfType = nValue;
    }


    /**
     * Codes outside 1 to 4, such as 0 or 7, fall back to CONF_STD, so the result is never null.
     */
    public static EnumConfType getEnumCode(int nValue) {
        EnumConfType enumConfType = CONF_STD;

        switch (nValue) {
            case 1: {
                enumConfType = CONF_STD;
            }
            break;
            case 2: {
                enumConfType = CONF_YL;
            }
            break;
            case 3: {
                enumConfType = CONF_GHW;
            }
            break;
            case 4: {
                enumConfType = CONF_EDU;
            }
            break;
            default: {
                enumConfType = CONF_STD;
            }
            break;
        }

        return enumConfType;
    }

    /**
     * Repeats the codes in its own switch instead of reading mConfType, so a new constant needs a
     * case here too. A null argument throws NullPointerException at the switch.
     */
    public static int value(EnumConfType aConfType) {
        int nValue = 1;
        switch (aConfType) {
            case CONF_STD: nValue = 1; break;
            case CONF_YL: nValue = 2; break;
            case CONF_GHW: nValue = 3; break;
            case CONF_EDU: nValue = 4; break;
            default: nValue = 1;break;
        }

        return nValue;
    }

}
