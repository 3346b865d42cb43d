/*
 * Turns a FilterType into a configured GPUImage filter and lets a 0..100 bar value drive that
 * filter's main parameter. createFilterForType builds one of four adjustable filters with a
 * starting value, or a tone curve read from an ACV asset. FilterAdjuster checks the concrete
 * filter class once and keeps a typed Adjuster that maps each percentage linearly onto that
 * filter's range.
 */
package com.telrania.uprojector;

import android.content.Context;
import android.graphics.PointF;

import java.io.IOException;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/** Builds the adjustment filters and the ACV tone-curve effects, and maps bar percentages onto them. */
public class GPUImageFilterTools {

    /**
     * Every constant after VIGNETTE must start with ACV_ and have a matching asset, because the
     * constant's name is turned into the asset file name.
     */
    public enum FilterType {
        BRIGHTNESS, CONTRAST, SATURATION, VIGNETTE,
        ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN, ACV_KEAI,
        ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN, ACV_CURVES01,
        ACV_CURVES02, ACV_CURVES03, ACV_AQUA, ACV_ARROW, ACV_BERRY, ACV_GREEN, ACV_MIXED, ACV_YELLOW, ACV_ZEEBRA
    }

    /** Each ACV_X type reads its curve from the asset x.acv. */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // The starting values line up with the adjusters' ranges: BRIGHTNESS 0.0 and SATURATION
        // 1.0 are what percentage 50 gives, and CONTRAST 2.0 is what percentage 100 gives.
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case VIGNETTE:
                // Centre (0.5, 0.5), black colour, darkening between distances 0.3 and 0.75.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0f, 0f, 0f}, 0.3f, 0.75f);
            default:
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // Drops the four-character ACV_ prefix and lower-cases with Locale.ROOT so the
                // result does not change under locales with special casing rules; ACV_LOMO reads
                // lomo.acv and ACV_CURVES01 reads curves01.acv.
                String asset = type.name().substring(4).toLowerCase(Locale.ROOT) + ".acv";
                try {
                    curve.setFromCurveFileInputStream(context.getAssets().open(asset));
                } catch (IOException e) {
                    // A missing or unreadable asset becomes an unchecked exception, so the caller
                    // gets no filter rather than an unmodified curve.
                    throw new IllegalStateException("Missing curve asset " + asset, e);
                }
                return curve;
        }
    }

    /**
     * Picks the setter once at construction; tone-curve filters and any other class get no
     * adjuster, so adjust() does nothing for them.
     */
    public static class FilterAdjuster {
        private final Adjuster<? extends GPUImageFilter> adjuster;

        public FilterAdjuster(GPUImageFilter filter) {
            if (filter instanceof GPUImageBrightnessFilter) {
                adjuster = new Adjuster<GPUImageBrightnessFilter>((GPUImageBrightnessFilter) filter) {
                    // Percentage 0 gives -1, 50 gives 0 and 100 gives 1.
                    void adjust(int p) { this.filter.setBrightness(range(p, -1f, 1f)); }
                };
            } else if (filter instanceof GPUImageContrastFilter) {
                adjuster = new Adjuster<GPUImageContrastFilter>((GPUImageContrastFilter) filter) {
                    // Percentage 25 gives 0.5, and 100 gives 2.0, the value the filter was created
                    // with.
                    void adjust(int p) { this.filter.setContrast(range(p, 0f, 2f)); }
                };
            } else if (filter instanceof GPUImageSaturationFilter) {
                adjuster = new Adjuster<GPUImageSaturationFilter>((GPUImageSaturationFilter) filter) {
                    void adjust(int p) { this.filter.setSaturation(range(p, 0f, 2f)); }
                };
            } else if (filter instanceof GPUImageVignetteFilter) {
                adjuster = new Adjuster<GPUImageVignetteFilter>((GPUImageVignetteFilter) filter) {
                    // Only the start distance moves; the end distance keeps the value it was given
                    // at creation.
                    void adjust(int p) { this.filter.setVignetteStart(range(p, 0f, 1f)); }
                };
            } else {
                adjuster = null;
            }
        }

        /** percentage 0..100; filters without an adjustable value are left as they are. */
        public void adjust(int percentage) {
            if (adjuster != null) adjuster.adjust(percentage);
        }

        private abstract static class Adjuster<T extends GPUImageFilter> {
            final T filter;

            Adjuster(T filter) {
                this.filter = filter;
            }

            abstract void adjust(int percentage);

            /**
             * A linear map with no clamping: 0 gives start and 100 gives end, and input outside
             * that range extrapolates, e.g. 150 over 0..2 gives 3.0.
             */
            static float range(int percentage, float start, float end) {
                return start + (end - start) * percentage / 100f;
            }
        }
    }
}
