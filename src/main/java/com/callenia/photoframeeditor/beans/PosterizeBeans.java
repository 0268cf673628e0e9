/*
 * Holds one mask's settings as plain strings: 21 blend modes, each with a DefaultFile, an Opacity
 * and a Status, plus Blur, Curve, Grayscale, Monochrome, Pixelation, Posterize, Sepia and Sketch
 * entries and the MaskName. Every field is public, and each accessor only reads or writes its own
 * field, with no parsing, checks or side effects. Writing through a setter and assigning the field
 * directly therefore give the same result. Callers turn the strings into numbers or flags
 * themselves and must allow for null.
 */
package com.callenia.photoframeeditor.beans;

/**
 * One mask of a frame theme and its effect settings, as read from pdef.json or sdef.json. Every
 * value is kept as the exact string of the file; an effect not in the file stays null.
 */
public class PosterizeBeans {

    /**
     * All 76 fields share one declaration, so all are public Strings whose default is null. The
     * class defines no equals or hashCode, so two beans holding the same strings are still unequal
     * under equals and count as distinct in hash sets.
     */
    public String BlendAddDefaultFile, BlendAddOpacity, BlendAddStatus, BlendAlphaDefaultFile,
            BlendAlphaOpacity, BlendAlphaStatus, BlendColorBurnDefaultFile, BlendColorBurnOpacity,
            BlendColorBurnStatus, BlendColorDefaultFile, BlendColorOpacity, BlendColorStatus,
            BlendDarkenDefaultFile, BlendDarkenOpacity, BlendDarkenStatus,
            BlendDifferenceDefaultFile, BlendDifferenceOpacity, BlendDifferenceStatus,
            BlendDisolveDefaultFile, BlendDisolveOpacity, BlendDisolveStatus,
            BlendDivideDefaultFile, BlendDivideOpacity, BlendDivideStatus, BlendDodgeDefaultFile,
            BlendDodgeOpacity, BlendDodgeStatus, BlendExclusionDefaultFile, BlendExclusionOpacity,
            BlendExclusionStatus, BlendHardLightDefaultFile, BlendHardLightOpacity,
            BlendHardLightStatus, BlendHueDefaultFile, BlendHueOpacity, BlendHueStatus,
            BlendLightenDefaultFile, BlendLightenOpacity, BlendLightenStatus,
            BlendLinearBurnDefaultFile, BlendLinearBurnOpacity, BlendLinearBurnStatus,
            BlendLuminosityDefaultFile, BlendLuminosityOpacity, BlendLuminosityStatus,
            BlendMultiplyDefaultFile, BlendMultiplyOpacity, BlendMultiplyStatus,
            BlendOverlayDefaultFile, BlendOverlayOpacity, BlendOverlayStatus,
            BlendSaturationDefaultFile, BlendSaturationOpacity, BlendSaturationStatus,
            BlendScreenDefaultFile, BlendScreenOpacity, BlendScreenStatus,
            BlendSoftLightDefaultFile, BlendSoftLightOpacity, BlendSoftLightStatus,
            BlendSubtractDefaultFile, BlendSubtractOpacity, BlendSubtractStatus, BlurStatus,
            BlurValue, CurveDefaultFile, CurveStatus, GrayscaleStatus, MaskName, MonochromeStatus,
            PixelationStatus, PixelationValue, PosterizeStatus, PosterizeValue, SepiaStatus,
            SketchStatus;

    /**
     * Returns the stored reference as is. It stays null until something sets it, and no default
     * file name is filled in.
     */
    public String getBlendAddDefaultFile() {
        return BlendAddDefaultFile;
    }

    /**
     * Passing null puts the field back to its never-set state, which reads the same as an absent
     * entry.
     */
    public void setBlendAddDefaultFile(String blendAddDefaultFile) {
        BlendAddDefaultFile = blendAddDefaultFile;
    }

    /**
     * Opacity stays text, so the caller converts it. Float.parseFloat("0.5") gives 0.5f, a null
     * makes parseFloat throw NullPointerException, and a non-numeric string throws
     * NumberFormatException.
     */
    public String getBlendAddOpacity() {
        return BlendAddOpacity;
    }

    public void setBlendAddOpacity(String blendAddOpacity) {
        BlendAddOpacity = blendAddOpacity;
    }

    /**
     * Compare a status by calling equals on a literal, as in "x".equals(getBlendAddStatus()). That
     * form yields false for null instead of throwing.
     */
    public String getBlendAddStatus() {
        return BlendAddStatus;
    }

    public void setBlendAddStatus(String blendAddStatus) {
        BlendAddStatus = blendAddStatus;
    }

    /**
     * BlendAlpha has setters only. Its three values are read through the public fields
     * BlendAlphaDefaultFile, BlendAlphaOpacity and BlendAlphaStatus.
     */
    public void setBlendAlphaDefaultFile(String blendAlphaDefaultFile) {
        BlendAlphaDefaultFile = blendAlphaDefaultFile;
    }

    public void setBlendAlphaOpacity(String blendAlphaOpacity) {
        BlendAlphaOpacity = blendAlphaOpacity;
    }

    public void setBlendAlphaStatus(String blendAlphaStatus) {
        BlendAlphaStatus = blendAlphaStatus;
    }

    /**
     * ColorBurn follows the BlendAdd pattern: a getter and a setter for each of DefaultFile,
     * Opacity and Status, each touching only its own field.
     */
    public String getBlendColorBurnDefaultFile() {
        return BlendColorBurnDefaultFile;
    }

    public void setBlendColorBurnDefaultFile(String blendColorBurnDefaultFile) {
        BlendColorBurnDefaultFile = blendColorBurnDefaultFile;
    }

    public String getBlendColorBurnOpacity() {
        return BlendColorBurnOpacity;
    }

    public void setBlendColorBurnOpacity(String blendColorBurnOpacity) {
        BlendColorBurnOpacity = blendColorBurnOpacity;
    }

    public String getBlendColorBurnStatus() {
        return BlendColorBurnStatus;
    }

    public void setBlendColorBurnStatus(String blendColorBurnStatus) {
        BlendColorBurnStatus = blendColorBurnStatus;
    }

    /**
     * BlendColor and BlendColorBurn are separate triples, so setting one never changes the other.
     */
    public String getBlendColorDefaultFile() {
        return BlendColorDefaultFile;
    }

    public void setBlendColorDefaultFile(String blendColorDefaultFile) {
        BlendColorDefaultFile = blendColorDefaultFile;
    }

    public String getBlendColorOpacity() {
        return BlendColorOpacity;
    }

    public void setBlendColorOpacity(String blendColorOpacity) {
        BlendColorOpacity = blendColorOpacity;
    }

    public String getBlendColorStatus() {
        return BlendColorStatus;
    }

    public void setBlendColorStatus(String blendColorStatus) {
        BlendColorStatus = blendColorStatus;
    }

    /**
     * No accessor validates its input. An empty string or text with surrounding spaces is kept
     * exactly as given, so any trimming happens in the caller.
     */
    public String getBlendDarkenDefaultFile() {
        return BlendDarkenDefaultFile;
    }

    public void setBlendDarkenDefaultFile(String blendDarkenDefaultFile) {
        BlendDarkenDefaultFile = blendDarkenDefaultFile;
    }

    public String getBlendDarkenOpacity() {
        return BlendDarkenOpacity;
    }

    public void setBlendDarkenOpacity(String blendDarkenOpacity) {
        BlendDarkenOpacity = blendDarkenOpacity;
    }

    public String getBlendDarkenStatus() {
        return BlendDarkenStatus;
    }

    public void setBlendDarkenStatus(String blendDarkenStatus) {
        BlendDarkenStatus = blendDarkenStatus;
    }

    /**
     * Getters hand back the same String object. Since String is immutable, the value can only be
     * replaced through the setter, not changed through the returned reference.
     */
    public String getBlendDifferenceDefaultFile() {
        return BlendDifferenceDefaultFile;
    }

    public void setBlendDifferenceDefaultFile(String blendDifferenceDefaultFile) {
        BlendDifferenceDefaultFile = blendDifferenceDefaultFile;
    }

    public String getBlendDifferenceOpacity() {
        return BlendDifferenceOpacity;
    }

    public void setBlendDifferenceOpacity(String blendDifferenceOpacity) {
        BlendDifferenceOpacity = blendDifferenceOpacity;
    }

    public String getBlendDifferenceStatus() {
        return BlendDifferenceStatus;
    }

    public void setBlendDifferenceStatus(String blendDifferenceStatus) {
        BlendDifferenceStatus = blendDifferenceStatus;
    }

    /**
     * The fields and accessors are spelled Disolve, so a search for the usual spelling will not
     * find these members.
     */
    public String getBlendDisolveDefaultFile() {
        return BlendDisolveDefaultFile;
    }

    public void setBlendDisolveDefaultFile(String blendDisolveDefaultFile) {
        BlendDisolveDefaultFile = blendDisolveDefaultFile;
    }

    public String getBlendDisolveOpacity() {
        return BlendDisolveOpacity;
    }

    public void setBlendDisolveOpacity(String blendDisolveOpacity) {
        BlendDisolveOpacity = blendDisolveOpacity;
    }

    public String getBlendDisolveStatus() {
        return BlendDisolveStatus;
    }

    public void setBlendDisolveStatus(String blendDisolveStatus) {
        BlendDisolveStatus = blendDisolveStatus;
    }

    /**
     * Each value is independent. A Status set without an Opacity leaves getBlendDivideOpacity
     * returning null, so a triple cannot be assumed to be filled all together.
     */
    public String getBlendDivideDefaultFile() {
        return BlendDivideDefaultFile;
    }

    public void setBlendDivideDefaultFile(String blendDivideDefaultFile) {
        BlendDivideDefaultFile = blendDivideDefaultFile;
    }

    public String getBlendDivideOpacity() {
        return BlendDivideOpacity;
    }

    public void setBlendDivideOpacity(String blendDivideOpacity) {
        BlendDivideOpacity = blendDivideOpacity;
    }

    public String getBlendDivideStatus() {
        return BlendDivideStatus;
    }

    public void setBlendDivideStatus(String blendDivideStatus) {
        BlendDivideStatus = blendDivideStatus;
    }

    public String getBlendDodgeDefaultFile() {
        return BlendDodgeDefaultFile;
    }

    public void setBlendDodgeDefaultFile(String blendDodgeDefaultFile) {
        BlendDodgeDefaultFile = blendDodgeDefaultFile;
    }

    public String getBlendDodgeOpacity() {
        return BlendDodgeOpacity;
    }

    public void setBlendDodgeOpacity(String blendDodgeOpacity) {
        BlendDodgeOpacity = blendDodgeOpacity;
    }

    public String getBlendDodgeStatus() {
        return BlendDodgeStatus;
    }

    public void setBlendDodgeStatus(String blendDodgeStatus) {
        BlendDodgeStatus = blendDodgeStatus;
    }

    public String getBlendExclusionDefaultFile() {
        return BlendExclusionDefaultFile;
    }

    public void setBlendExclusionDefaultFile(String blendExclusionDefaultFile) {
        BlendExclusionDefaultFile = blendExclusionDefaultFile;
    }

    public String getBlendExclusionOpacity() {
        return BlendExclusionOpacity;
    }

    public void setBlendExclusionOpacity(String blendExclusionOpacity) {
        BlendExclusionOpacity = blendExclusionOpacity;
    }

    public String getBlendExclusionStatus() {
        return BlendExclusionStatus;
    }

    public void setBlendExclusionStatus(String blendExclusionStatus) {
        BlendExclusionStatus = blendExclusionStatus;
    }

    /**
     * Returns whatever the last setter call or direct field write stored. After several writes,
     * only the last one remains.
     */
    public String getBlendHardLightDefaultFile() {
        return BlendHardLightDefaultFile;
    }

    public void setBlendHardLightDefaultFile(String blendHardLightDefaultFile) {
        BlendHardLightDefaultFile = blendHardLightDefaultFile;
    }

    public String getBlendHardLightOpacity() {
        return BlendHardLightOpacity;
    }

    public void setBlendHardLightOpacity(String blendHardLightOpacity) {
        BlendHardLightOpacity = blendHardLightOpacity;
    }

    public String getBlendHardLightStatus() {
        return BlendHardLightStatus;
    }

    public void setBlendHardLightStatus(String blendHardLightStatus) {
        BlendHardLightStatus = blendHardLightStatus;
    }

    public String getBlendHueDefaultFile() {
        return BlendHueDefaultFile;
    }

    public void setBlendHueDefaultFile(String blendHueDefaultFile) {
        BlendHueDefaultFile = blendHueDefaultFile;
    }

    public String getBlendHueOpacity() {
        return BlendHueOpacity;
    }

    public void setBlendHueOpacity(String blendHueOpacity) {
        BlendHueOpacity = blendHueOpacity;
    }

    public String getBlendHueStatus() {
        return BlendHueStatus;
    }

    public void setBlendHueStatus(String blendHueStatus) {
        BlendHueStatus = blendHueStatus;
    }

    public String getBlendLightenDefaultFile() {
        return BlendLightenDefaultFile;
    }

    public void setBlendLightenDefaultFile(String blendLightenDefaultFile) {
        BlendLightenDefaultFile = blendLightenDefaultFile;
    }

    public String getBlendLightenOpacity() {
        return BlendLightenOpacity;
    }

    public void setBlendLightenOpacity(String blendLightenOpacity) {
        BlendLightenOpacity = blendLightenOpacity;
    }

    public String getBlendLightenStatus() {
        return BlendLightenStatus;
    }

    public void setBlendLightenStatus(String blendLightenStatus) {
        BlendLightenStatus = blendLightenStatus;
    }

    /**
     * LinearBurn shares no field with ColorBurn, so the two burn modes are read and written
     * separately.
     */
    public String getBlendLinearBurnDefaultFile() {
        return BlendLinearBurnDefaultFile;
    }

    public void setBlendLinearBurnDefaultFile(String blendLinearBurnDefaultFile) {
        BlendLinearBurnDefaultFile = blendLinearBurnDefaultFile;
    }

    public String getBlendLinearBurnOpacity() {
        return BlendLinearBurnOpacity;
    }

    public void setBlendLinearBurnOpacity(String blendLinearBurnOpacity) {
        BlendLinearBurnOpacity = blendLinearBurnOpacity;
    }

    public String getBlendLinearBurnStatus() {
        return BlendLinearBurnStatus;
    }

    public void setBlendLinearBurnStatus(String blendLinearBurnStatus) {
        BlendLinearBurnStatus = blendLinearBurnStatus;
    }

    /**
     * Hue, Saturation, Color and Luminosity each keep their own triple. Filling one leaves the
     * others null.
     */
    public String getBlendLuminosityDefaultFile() {
        return BlendLuminosityDefaultFile;
    }

    public void setBlendLuminosityDefaultFile(String blendLuminosityDefaultFile) {
        BlendLuminosityDefaultFile = blendLuminosityDefaultFile;
    }

    public String getBlendLuminosityOpacity() {
        return BlendLuminosityOpacity;
    }

    public void setBlendLuminosityOpacity(String blendLuminosityOpacity) {
        BlendLuminosityOpacity = blendLuminosityOpacity;
    }

    public String getBlendLuminosityStatus() {
        return BlendLuminosityStatus;
    }

    public void setBlendLuminosityStatus(String blendLuminosityStatus) {
        BlendLuminosityStatus = blendLuminosityStatus;
    }

    public String getBlendMultiplyDefaultFile() {
        return BlendMultiplyDefaultFile;
    }

    public void setBlendMultiplyDefaultFile(String blendMultiplyDefaultFile) {
        BlendMultiplyDefaultFile = blendMultiplyDefaultFile;
    }

    public String getBlendMultiplyOpacity() {
        return BlendMultiplyOpacity;
    }

    public void setBlendMultiplyOpacity(String blendMultiplyOpacity) {
        BlendMultiplyOpacity = blendMultiplyOpacity;
    }

    public String getBlendMultiplyStatus() {
        return BlendMultiplyStatus;
    }

    public void setBlendMultiplyStatus(String blendMultiplyStatus) {
        BlendMultiplyStatus = blendMultiplyStatus;
    }

    public String getBlendOverlayDefaultFile() {
        return BlendOverlayDefaultFile;
    }

    public void setBlendOverlayDefaultFile(String blendOverlayDefaultFile) {
        BlendOverlayDefaultFile = blendOverlayDefaultFile;
    }

    public String getBlendOverlayOpacity() {
        return BlendOverlayOpacity;
    }

    public void setBlendOverlayOpacity(String blendOverlayOpacity) {
        BlendOverlayOpacity = blendOverlayOpacity;
    }

    public String getBlendOverlayStatus() {
        return BlendOverlayStatus;
    }

    public void setBlendOverlayStatus(String blendOverlayStatus) {
        BlendOverlayStatus = blendOverlayStatus;
    }

    public String getBlendSaturationDefaultFile() {
        return BlendSaturationDefaultFile;
    }

    public void setBlendSaturationDefaultFile(String blendSaturationDefaultFile) {
        BlendSaturationDefaultFile = blendSaturationDefaultFile;
    }

    public String getBlendSaturationOpacity() {
        return BlendSaturationOpacity;
    }

    public void setBlendSaturationOpacity(String blendSaturationOpacity) {
        BlendSaturationOpacity = blendSaturationOpacity;
    }

    public String getBlendSaturationStatus() {
        return BlendSaturationStatus;
    }

    public void setBlendSaturationStatus(String blendSaturationStatus) {
        BlendSaturationStatus = blendSaturationStatus;
    }

    /**
     * A DefaultFile is returned as the bare string. Resolving it against a folder or checking that
     * it exists is left to the caller.
     */
    public String getBlendScreenDefaultFile() {
        return BlendScreenDefaultFile;
    }

    public void setBlendScreenDefaultFile(String blendScreenDefaultFile) {
        BlendScreenDefaultFile = blendScreenDefaultFile;
    }

    public String getBlendScreenOpacity() {
        return BlendScreenOpacity;
    }

    public void setBlendScreenOpacity(String blendScreenOpacity) {
        BlendScreenOpacity = blendScreenOpacity;
    }

    public String getBlendScreenStatus() {
        return BlendScreenStatus;
    }

    public void setBlendScreenStatus(String blendScreenStatus) {
        BlendScreenStatus = blendScreenStatus;
    }

    public String getBlendSoftLightDefaultFile() {
        return BlendSoftLightDefaultFile;
    }

    public void setBlendSoftLightDefaultFile(String blendSoftLightDefaultFile) {
        BlendSoftLightDefaultFile = blendSoftLightDefaultFile;
    }

    public String getBlendSoftLightOpacity() {
        return BlendSoftLightOpacity;
    }

    public void setBlendSoftLightOpacity(String blendSoftLightOpacity) {
        BlendSoftLightOpacity = blendSoftLightOpacity;
    }

    public String getBlendSoftLightStatus() {
        return BlendSoftLightStatus;
    }

    public void setBlendSoftLightStatus(String blendSoftLightStatus) {
        BlendSoftLightStatus = blendSoftLightStatus;
    }

    /**
     * Subtract is the last of the 21 blend triples. The fields after it belong to single effects.
     */
    public String getBlendSubtractDefaultFile() {
        return BlendSubtractDefaultFile;
    }

    public void setBlendSubtractDefaultFile(String blendSubtractDefaultFile) {
        BlendSubtractDefaultFile = blendSubtractDefaultFile;
    }

    public String getBlendSubtractOpacity() {
        return BlendSubtractOpacity;
    }

    public void setBlendSubtractOpacity(String blendSubtractOpacity) {
        BlendSubtractOpacity = blendSubtractOpacity;
    }

    public String getBlendSubtractStatus() {
        return BlendSubtractStatus;
    }

    public void setBlendSubtractStatus(String blendSubtractStatus) {
        BlendSubtractStatus = blendSubtractStatus;
    }

    /**
     * Blur, Pixelation and Posterize pair a Status with a Value rather than with an Opacity and a
     * DefaultFile.
     */
    public String getBlurStatus() {
        return BlurStatus;
    }

    public void setBlurStatus(String blurStatus) {
        BlurStatus = blurStatus;
    }

    /**
     * A numeric value arrives as text. Integer.parseInt("25") gives 25, while a decimal such as
     * "2.5" throws NumberFormatException there and needs Float.parseFloat instead.
     */
    public String getBlurValue() {
        return BlurValue;
    }

    public void setBlurValue(String blurValue) {
        BlurValue = blurValue;
    }

    /**
     * Curve has setters only for both of its fields, so CurveDefaultFile and CurveStatus are read
     * directly.
     */
    public void setCurveDefaultFile(String curveDefaultFile) {
        CurveDefaultFile = curveDefaultFile;
    }

    public void setCurveStatus(String curveStatus) {
        CurveStatus = curveStatus;
    }

    /**
     * Grayscale, Monochrome, Sepia and Sketch carry only a Status and no strength value.
     */
    public String getGrayscaleStatus() {
        return GrayscaleStatus;
    }

    public void setGrayscaleStatus(String grayscaleStatus) {
        GrayscaleStatus = grayscaleStatus;
    }

    /**
     * MaskName has no getter and is read from the public field. It is the only field that names
     * the mask itself rather than an effect setting.
     */
    public void setMaskName(String maskName) {
        MaskName = maskName;
    }

    /**
     * Setter only, so MonochromeStatus is read directly.
     */
    public void setMonochromeStatus(String monochromeStatus) {
        MonochromeStatus = monochromeStatus;
    }

    public String getPixelationStatus() {
        return PixelationStatus;
    }

    public void setPixelationStatus(String pixelationStatus) {
        PixelationStatus = pixelationStatus;
    }

    /**
     * Parse the value the same way as BlurValue, and check for null first, since the Status and
     * the Value are stored independently.
     */
    public String getPixelationValue() {
        return PixelationValue;
    }

    public void setPixelationValue(String pixelationValue) {
        PixelationValue = pixelationValue;
    }

    public String getPosterizeStatus() {
        return PosterizeStatus;
    }

    public void setPosterizeStatus(String posterizeStatus) {
        PosterizeStatus = posterizeStatus;
    }

    /**
     * Like every getter here, it returns null rather than a default when the value was never set.
     */
    public String getPosterizeValue() {
        return PosterizeValue;
    }

    public void setPosterizeValue(String posterizeValue) {
        PosterizeValue = posterizeValue;
    }

    public String getSepiaStatus() {
        return SepiaStatus;
    }

    public void setSepiaStatus(String sepiaStatus) {
        SepiaStatus = sepiaStatus;
    }

    public String getSketchStatus() {
        return SketchStatus;
    }

    /**
     * Like every setter here, it returns void, so calls cannot be chained.
     */
    public void setSketchStatus(String sketchStatus) {
        SketchStatus = sketchStatus;
    }
}
