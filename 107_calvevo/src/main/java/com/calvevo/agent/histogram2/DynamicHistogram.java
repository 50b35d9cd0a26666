/*
 * Estimates quantiles of a stream of doubles without keeping every sample, using markers whose
 * heights follow the values at chosen fractions. The constructor turns the sorted bounds into
 * target fractions. add stores the first samples and then nudges marker heights and ranks toward
 * those targets. quantile interpolates between markers. getValues and getCount return the state
 * that the second constructor takes to resume an estimate.
 */
package com.calvevo.agent.histogram2;

import java.util.Arrays;

/*
 * Dynamic Histogram class for holding Quantile distribution. Histogram values
 * are computed by interpolating over the found quantile values. This class is
 * an implementation of the P-Square algorithm.
 */
public class DynamicHistogram {
    /**
     * Target fraction of each marker, rising from 0.0 to 1.0.
     */
    private double[] positions = null;
    /**
     * Marker heights; until every slot is filled, they hold raw samples in arrival order.
     */
    private double[] values = null;

    
    /**
     * Requested quantile fractions; the caller's array is sorted in place, not copied.
     */
    private double[] bounds;
    private int count;
    /**
     * Current rank of each marker, which add moves toward positions[i] times the sample count.
     */
    private int[] rankCounts;
	public DynamicHistogram(double[] bounds){
		this.positions = null;
		this.values = null;
		this.bounds = bounds;
		Arrays.sort(this.bounds);
        this.values = new double[2 * this.bounds.length + 3];
        this.initMarkers();
	}
    
    public DynamicHistogram(double[] bounds, double[] values, int count) {
        assert (bounds != null && bounds.length > 0);
        assert (values != null && values.length > 0);
        assert (values.length == 2 * bounds.length + 3);
        this.values = values;
        this.bounds = bounds;
        this.count = count;
        Arrays.sort(this.bounds);
        this.initMarkers();
    }

    private void initMarkers() {
        int histogramBounds =this.bounds.length;
        int markerCount = histogramBounds * 2 + 3;
        this.positions = new double[markerCount];
        this.positions[0] = 0.0;
        this.rankCounts = new int[this.values.length];
        // With bounds {0.5}, this gives positions {0, 0.25, 0.5, 0.75, 1.0}: each bound plus a
        // marker halfway to the one before it.
        for(int i = 0; i < histogramBounds; i++) {
            double boundery = bounds[i];
            this.positions[2*i+1] = (boundery + this.positions[2*i])/2.0;
            this.positions[2*i+2] = boundery;
        }
        this.positions[markerCount -2 ] = (1.0 + bounds[this.bounds.length - 1])/2;
        this.positions[markerCount -1 ] = 1.0;
        for(int i = 0;i < markerCount; i ++) {
            rankCounts[i] = i;
        }
    }

    public void add(double value) {
    	if (Double.isNaN(value)){
    		return;
    	}
        int oldCount = this.count;
        this.count++;
        // Samples are only collected until every marker has one; the sort on the last slot turns
        // them into ordered heights.
        if (oldCount < this.values.length) {
            this.values[oldCount] = value;
            if(oldCount == this.values.length - 1) {
                Arrays.sort(this.values);
            }
        } else {
            // The insertion point is the first marker above the sample, e.g. values {1,2,3,4,5}
            // and 2.5 give k = 3, so ranks 3 and 4 rise.
            int k = Arrays.binarySearch(this.values, value);
            if (k < 0) {
                k = -(k + 1);
            }
            // A new minimum or maximum replaces the end marker, keeping k within the range of
            // ranks.
            if (k == 0) {
                this.values[0] = value;
                k = 1;
            } else if (k == this.values.length) {
                k = this.values.length -1;
                this.values[k] = value;
            }
            for (int i = k; i < rankCounts.length; i++) {
                this.rankCounts[i]++;
            }
            for (int i = 1; i < this.values.length -1;i++) {
                // a is how far marker i sits from its target rank, using the count before this
                // sample.
                double a = positions[i] * oldCount - rankCounts[i];
                // A marker moves one rank only when it is off by at least one and the neighbor on
                // that side is over one rank away, so it cannot land on that neighbor's rank.
                if ((a - 1) >= 1.0E-6 && rankCounts[i+1]- rankCounts[i] > 1
                        || (a + 1) <= 1.0E-6 && rankCounts[i-1] - rankCounts[i] < -1) {
                    int sign = a < 0 ? -1 : 1;
                    double count = this.parabolicAdjust(sign, i);
                    // The linear step replaces a parabolic estimate that falls outside the
                    // neighboring heights.
                    if(count < this.values[i-1] || count > this.values[i+1]) {
                        count = this.linearAdjust(sign, i);
                    }
                    this.values[i] = count;
                    rankCounts[i] += sign;
                }
            }
            return;
        }
    }
    
    public double quantile(double q) {
        if(Double.isNaN(q) || rankCounts == null) {
            return Double.NaN;
        }
        
        // With fewer samples than markers, one raw sample is picked, e.g. three samples and q =
        // 0.5 give index 1.
        if(count < this.rankCounts.length) {
            double[] sorted = Arrays.copyOf(this.values, Math.max(count, 1));
            Arrays.sort(sorted);
            return sorted[(int)(q * (count-1))];
        }
        if(q <= 0.0)
            return this.values[0];
        if(q >= 1.0) {
            return this.values[this.values.length -1];
        }
        // An exact fraction returns its marker; otherwise the bracketing markers are blended, e.g.
        // q = 0.6 between 0.5 and 0.75 weights values[2] by 0.6 and values[3] by 0.4.
        int i = Arrays.binarySearch(this.positions, q);
        
        if(i < 0) {
            int index1 = -i -2;
            int index2 = -i -1;
            double criteria = positions[index1];
            double p2 = positions[index2];
            double result = ((this.values[index1] * (p2 - q)  + this.values[index2]*(q - criteria))/(p2 - criteria));
            return result;
        } else {
            return this.values[i];
        }
    }
    
    /**
     * Retrieves the current underlying values for the DynamicHistogram. The
     * marker points for Histogram. This will return a total of 2 *
     * (bounds.length)+3 values. These values along with getCount(), can
     * later be used as seed data to be input to another DynamicHistogram
     * 
     * @return marker height points for the histogram.
     */
    public double[] getValues() {
        // The top count entries of a sorted copy are stretched over all slots, e.g. three samples
        // into five slots give t0,t1,t1,t2,t2.
        if (count > 0 && count < this.values.length) {
            double[] temp=new double[count];
            double[] result =new double[this.values.length];
            double[] copy = this.values.clone();
            Arrays.sort(copy);
            int inc=0;
            for(int i = this.values.length - count; i< copy.length;i++)
            	temp[inc++] = copy[i];
            for(int i = 0; i< copy.length; i++) {
               int idx =  (int)Math.round(( (count - 1) * (i) * 1.0) / (copy.length - 1));
               result[i] = temp[idx];
            }
            return result;
        }
        // This returns the live array, so a caller's edits change the histogram.
        return this.values;
    }
	
	/**
	 * P-square parabolic step: the marker's new height if its rank shifts by sign, fitted through
	 * both neighbors' heights and ranks.
	 */
	private double parabolicAdjust(int sign, int index) {
	    double v = this.values[index];
	    double v1 = this.values[index + 1];
	    double v2 = this.values[index - 1];
	    int p = this.rankCounts[index];
	    int p1 = this.rankCounts[index + 1];
	    int p2 = this.rankCounts[index -1];
	    double a  = (p - p2 + sign) * (v1 - v)/(p1 - p);
	    double b  = (p1 - p - sign) * (v - v2)/(p - p2);
	    return v + sign * (a + b) / (p1 - p2);
	}
	
	/**
	 * Straight-line step toward the neighbor on the sign side, e.g. height 10 with a neighbor of
	 * 14 four ranks above gives 11.
	 */
	private double linearAdjust(int sign, int index) {
	    double v = this.values[index];
	    double v1 = this.values[index + sign];
	    double a = (v1 - v)/(this.rankCounts[index + sign] - this.rankCounts[index]);
	    return v + a*sign;
	}

    public int getCount() {
    	return this.count;
    }
    public double[] getPositions(){
    	return this.positions;
    }

	/**
	 * Lagrange-form coefficients of the quadratic through three points; (0,0), (1,1), (2,4) give
	 * 1, 0, 0.
	 */
	@SuppressWarnings("unused")
	private double[] quadraticCoefficients(double[] xs, double[] ys) {
	    double x1 = xs[0];
	    double x2 = xs[1];
	    double x3 = xs[2];
	    double y1 = ys[0];
	    double y2 = ys[1];
	    double y3 = ys[2];
	    double k1 = y1 / ((x1 - x2) * (x1 - x3));
	    double k2 = y2 / ((x2 - x1) * (x2 - x3));
	    double k3 = y3 / ((x3 - x1) * (x3 - x2));
	    double a = k1 + k2 + k3;
	    double b = -k1 * (x2 + x3) - k2 * (x1 + x3) - k3 * (x1 + x2);
	    double c = k1 * x2 * x3 + k2 * x1 * x3 + k3 * x1 * x2;
	    return (new double[] { a, b, c });
	}

	/**
	 * Bisects heights b to bracket d, fits a quadratic through three aligned (a, b) pairs, and
	 * solves for the a where it reaches d.
	 */
	@SuppressWarnings("unused")
	private double cdfAt(double[] a, double[] b, double d) {
	    int index, end;
	    int start;
	    end = a.length - 1;
	    start = 0;
	    if (d >= b[end]) {
	        return 1.0;
	    }
	    if (d <= b[start]) {
	        return 0.0;
	    }
	    int index1;
	    while ((end - start) > 1) {
	        index1 = (end + start) / 2;
	        if (b[index1] <= d) {
	            start = index1;
	        } else if (b[index1] > d) {
	            end = index1;
	        }
	    }
	    int[] iArray1 = new int[3];
	    if (start == 0) {
	        iArray1[0] = 0;
	    } else {
	        iArray1[0] = start - 1;
	    }
	    for (index = 1; index < 3; index++) {
	        iArray1[index] = index + iArray1[0];
	    }
	    double[] dArray1 = new double[3];
	    double[] dArray2 = new double[3];
	    for (index = 0; index < 3; index++) {
	        dArray1[index] = a[iArray1[index]];
	        dArray2[index] = b[iArray1[index]];
	    }
	    double[] dArray3 = quadraticCoefficients(dArray1, dArray2);
	    double p = (-dArray3[1] + Math.sqrt(Math.pow(dArray3[1], 2.0) - 4.0 * dArray3[0] * (dArray3[2] - d)))
	            / (2.0 * dArray3[0]);
	    try {
	        assert (p < 1.0 && p > 0.0);
	    } catch (AssertionError e) {
	       int unused=1;
	    }
	    return p;
	}

}
