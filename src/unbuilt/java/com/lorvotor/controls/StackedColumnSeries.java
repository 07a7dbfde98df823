/*
 * Public stacked column series that wraps a StackedColumnSeriesImplementation. The radius and
 * item-span accessors forward straight to that implementation, and the no-argument constructor
 * creates a fresh one.
 */
package com.lorvotor.controls;

public class StackedColumnSeries extends HorizontalStackedSeriesBase {
     private StackedColumnSeriesImplementation stackedColumnSeriesImplementation;

     @Override
     StackedColumnSeriesImplementation getImplementation(){
          return stackedColumnSeriesImplementation;
     }

     public StackedColumnSeries() {
          this(new StackedColumnSeriesImplementation());
     }

     /**
      * The same instance is handed to the base class and kept here typed, so forwarded calls and
      * base behaviour act on one object.
      */
     StackedColumnSeries(StackedColumnSeriesImplementation implementation) {
          super(implementation);
          this.stackedColumnSeriesImplementation = implementation;
     }

     public double getRadiusX() {
          return this.stackedColumnSeriesImplementation.getRadiusX();
     }

     public void setRadiusX(double value) {
          this.stackedColumnSeriesImplementation.setRadiusX(value);
     }

     public double getRadiusY() {
          return this.stackedColumnSeriesImplementation.getRadiusY();
     }

     public void setRadiusY(double value) {
          this.stackedColumnSeriesImplementation.setRadiusY(value);
     }

     @Override
     public double getItemSpan() {
          return this.stackedColumnSeriesImplementation.getItemSpan();
     }
}
