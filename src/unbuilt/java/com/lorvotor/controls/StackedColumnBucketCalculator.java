/*
 * Computes the pixel bucket for one category of a stacked column fragment. For each item the
 * bucket covers, it adds the item's value to the running stack total held by the fragment's
 * logical series link. Negative values stack from the low values and others from the high values.
 * The smallest and largest stacked edges are kept, then scaled with the owning
 * StackedColumnSeries' Y axis. The result is [category position from the current frame, scaled
 * max, scaled min]. A series that is not a column fragment, or has no logical link, gets an
 * all-NaN bucket.
 */
package com.lorvotor.controls;

class StackedColumnBucketCalculator extends StackedBucketCalculator {
     public StackedColumnBucketCalculator(CategorySeriesView view) {
          super(view);
     }

     @Override
     public float[] getBucket(int index) {
          return super.getBucket(index);
     }

     @Override
     public float[] getBucket(AnchoredCategorySeriesImplementation series,
               int index, int sortingIndex, Rect windowRect,
               Rect viewportRect, CategoryFrame currentFrame) {
          // All three entries stay NaN when the fragment cannot be resolved.
          float[] bucket = new float[] { Float.NaN, Float.NaN, Float.NaN };
          ColumnFragmentImplementation fragment = (ColumnFragmentImplementation) Caster.dynamicCast(
                    series, ColumnFragmentImplementation.class);
          if (fragment == null || fragment.getLogicalSeriesLink() == null) {
               return bucket;
          }

          StackedColumnSeriesImplementation columnSeries = (StackedColumnSeriesImplementation) Caster.dynamicCast(
                    this.getView().getCategoryModel(),
                    StackedColumnSeriesImplementation.class);
          double value = (Double) series.getValueColumn().getItem(sortingIndex);
          double zero = 0;
          double min = Double.NaN;
          double max = Double.NaN;
          double high = Double.NEGATIVE_INFINITY;
          double low = Double.POSITIVE_INFINITY;
          Rect effectiveViewportRect = columnSeries
                    .getEffectiveViewport(this.getView());

          // Items are read only up to the shorter of the lows and highs arrays; the count is 0 if
          // either is missing.
          int count = Math
                    .min(columnSeries.getLows() != null ? columnSeries
                              .getLows().length : 0, columnSeries.getHighs() != null ? columnSeries
                              .getHighs().length
                                             : 0);

          // stacked extent of every item in this bucket, measured from the
          // running low (negative values) or high (positive values) of the stack
          int i0 = sortingIndex * this.bucketSize;
          // Example: bucketSize 4 and sortingIndex 2 give i0 = 8 and i1 = min(11, count - 1). With
          // 10 items this covers items 8 and 9.
          int i1 = Math.min(i0 + this.bucketSize - 1, count - 1);
          for (int i = i0; i <= i1; i++) {
               value = (Double) series.getValueColumn().getItem(i);
               // Negative example: stack low -3 and value -2 give a bar from -5 up to -3. Positive
               // example: stack high 4 and value 2 give a bar from 4 to 6. low and high accumulate
               // across the whole bucket.
               if (value < zero) {
                    low = Math
                              .min(low,
                                        fragment.getLogicalSeriesLink()
                                                  .getLowValues().inner[i]
                                                  + value);

                    high = Math
                              .max(high, fragment.getLogicalSeriesLink()
                                        .getLowValues().inner[i]);
               } else {
                    low = Math.min(low, fragment.getLogicalSeriesLink()
                              .getHighValues().inner[i]);

                    high = Math
                              .max(high,
                                        fragment.getLogicalSeriesLink()
                                                  .getHighValues().inner[i]
                                                  + value);
               }

               // The first item seeds min and max directly. Later items widen them with both
               // edges.
               if (!Double.isNaN(min)) {
                    if (!Double.isNaN(low)) {
                         min = Math.min(min, low);
                         max = Math.max(max, low);
                    }

                    if (!Double.isNaN(high)) {
                         min = Math.min(min, high);
                         max = Math.max(max, high);
                    }

               } else {
                    min = low;
                    max = high;
               }
          }

          ScalerParamsImplementation yParams = new ScalerParamsImplementation(
                    windowRect, viewportRect,
                    columnSeries.getYAxis().getIsInverted(),
                    effectiveViewportRect);

          // The category position is copied from the current frame at index - firstBucket, so
          // index must not be below firstBucket. The scaled max goes in slot 1 and the scaled min
          // in slot 2.
          bucket = new float[] {
                    ((float[][]) currentFrame.buckets.inner)[index - this.firstBucket][0],
                    (float) columnSeries.getYAxis().getScaledValue(max, yParams),
                    (float) columnSeries.getYAxis().getScaledValue(min, yParams) };

          return bucket;
     }
}
