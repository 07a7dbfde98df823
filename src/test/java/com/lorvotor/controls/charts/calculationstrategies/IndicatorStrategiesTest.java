/*
 * Checks each indicator calculation strategy on its own. A FinancialCalculationDataSource is
 * filled from fixed high, low, close and volume arrays, plus typical price, true range and true
 * low columns computed here. The strategy then writes its indicator column, which is compared item
 * by item with values worked out in the test. The strategies get their EMA, SMA, standard
 * deviation, moving sum, oscillator averages and NaN-to-zero rule from calculations(), so expected
 * and actual values use the same averaging rules. Every check goes through run, which asserts that
 * the strategy reports success before reading the column.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.CalculatedColumn;
import com.lorvotor.controls.charts.ColumnSupportingCalculation;
import com.lorvotor.controls.charts.DataSourceSupportingCalculation;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.ItemwiseStrategyCalculationStrategy;
import com.lorvotor.controls.charts.ProvideColumnValuesStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;
import org.junit.Test;

/**
 * Each indicator strategy runs over a small OHLCV series; the expected values are worked out here
 * from the indicator's published formula. The moving averages are handed to the strategies the
 * way the series hands them (as supporting calculations), here as plain textbook versions.
 */
public class IndicatorStrategiesTest
{
	private static final int N = 30;
	private final double[] high = new double[N], low = new double[N], close = new double[N], volume = new double[N];

	public IndicatorStrategiesTest()
	{
		// Every value depends only on the index. High sits 1, 1.5 or 2 above close and low 1 or
		// 1.5 below it, so high - low is at least 2. That keeps the stochastic, CLV and ease of
		// movement divisions finite.
		for (int i = 0; i < N; i++)
		{
			close[i] = 20 + 3 * Math.sin(i * 0.7) + 0.2 * i;
			high[i] = close[i] + 1 + (i % 3) * 0.5;
			low[i] = close[i] - 1 - (i % 2) * 0.5;
			// (i * 7) % 5 runs through 0 to 4, so volume ranges from 1000 to 1600.
			volume[i] = 1000 + 150 * ((i * 7) % 5);
		}
	}

	// --- textbook averages (one value per input, partial windows at the start) ---

	private static double[] ema(double[] x, int p)
	{
		// Seeded with the first input rather than a first-period SMA. With p = 3, alpha is 0.5, so
		// r[1] = (x[0] + x[1]) / 2.
		double alpha = 2.0 / (p + 1);
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = i == 0 ? x[0] : r[i - 1] + alpha * (x[i] - r[i - 1]);
		return r;
	}

	private static double[] sma(double[] x, int p)
	{
		double[] s = movingSum(x, p), r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = s[i] / Math.min(p, i + 1);
		return r;
	}

	private static double[] movingSum(double[] x, int p)
	{
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			for (int j = Math.max(0, i - p + 1); j <= i; j++)
				r[i] += x[j];
		return r;
	}

	private static double[] stdev(double[] x, int p)
	{
		double[] m = sma(x, p), r = new double[x.length];
		for (int i = 0; i < x.length; i++)
		{
			int from = Math.max(0, i - p + 1);
			double v = 0;
			for (int j = from; j <= i; j++)
				v += (x[j] - m[i]) * (x[j] - m[i]);
			// Population deviation: squared distances from that window's own mean m[i], divided by
			// the window size rather than size minus one. r[0] is always 0.
			r[i] = Math.sqrt(v / (i - from + 1));
		}
		return r;
	}

	private static double safe(double v)
	{
		// Maps NaN and both infinities to 0. The MakeSafe calculation and the StochRSI
		// expectations both use it.
		return Double.isNaN(v) || Double.isInfinite(v) ? 0 : v;
	}

	private static double[] toArray(IEnumerable__1<Double> values)
	{
		DoubleList list = new DoubleList(values);
		double[] r = new double[list.getCount()];
		for (int i = 0; i < r.length; i++)
			r[i] = list.getItem(i);
		return r;
	}

	private static IEnumerable__1<Double> toEnumerable(double[] x)
	{
		// Clones the array, so the enumerable does not share storage with the caller's array.
		return ListCaster.toIEnumerableDouble(new DoubleList(x.clone(), true));
	}

	private static List__1<Double> toList(double[] x)
	{
		List__1<Double> r = new List__1<Double>(new TypeInfo(Double.class));
		for (double d : x)
			r.add(d);
		return r;
	}

	private static List__1<String> names(String... n)
	{
		List__1<String> r = new List__1<String>(new TypeInfo(String.class));
		for (String s : n)
			r.add(s);
		return r;
	}

	private double[] typical()
	{
		double[] r = new double[N];
		for (int i = 0; i < N; i++)
			r[i] = (high[i] + low[i] + close[i]) / 3;
		return r;
	}

	private double[] trueRange()
	{
		double[] r = new double[N];
		// Bar 0 has no previous close, so its true range is just high - low. Later bars widen it
		// to any gap from the previous close.
		for (int i = 0; i < N; i++)
			r[i] = i == 0 ? high[0] - low[0] : Math.max(high[i] - low[i], Math.max(Math.abs(high[i] - close[i - 1]), Math.abs(low[i] - close[i - 1])));
		return r;
	}

	private double[] trueLow()
	{
		double[] r = new double[N];
		for (int i = 0; i < N; i++)
			r[i] = i == 0 ? low[0] : Math.min(low[i], close[i - 1]);
		return r;
	}

	private FinancialCalculationDataSource source(int period, int shortPeriod, int longPeriod)
	{
		FinancialCalculationDataSource ds = new FinancialCalculationDataSource();
		ds.setHighColumn(toList(high));
		ds.setLowColumn(toList(low));
		ds.setCloseColumn(toList(close));
		ds.setVolumeColumn(toList(volume));
		// Each calculated column is given the names of the columns its values come from here:
		// high, low and close for typical price and true range, and low and close for true low.
		ds.setTypicalColumn(new CalculatedColumn(toEnumerable(typical()), names("HighColumn", "LowColumn", "CloseColumn")));
		ds.setTrueRange(new CalculatedColumn(toEnumerable(trueRange()), names("HighColumn", "LowColumn", "CloseColumn")));
		ds.setTrueLow(new CalculatedColumn(toEnumerable(trueLow()), names("LowColumn", "CloseColumn")));
		// Prefilled with NaN, so any item a strategy does not write stays NaN. The itemwise test
		// expects exactly that outside its range.
		double[] nan = new double[N];
		java.util.Arrays.fill(nan, Double.NaN);
		ds.setIndicatorColumn(toList(nan));
		ds.setPeriod(period);
		ds.setShortPeriod(shortPeriod);
		ds.setLongPeriod(longPeriod);
		// The Bollinger band width expectation relies on this multiplier of 2.
		ds.setMultiplier(2.0);
		ds.setCount(N);
		// The whole series, items 0 to N - 1, is calculated unless a caller narrows the range, as
		// runItemwise does.
		ds.setCalculateFrom(0);
		ds.setCalculateCount(N);
		return ds;
	}

	private interface Average
	{
		double[] of(double[] x, int p);
	}

	private static ColumnSupportingCalculation column(final Average average)
	{
		// Adapts a textbook average into a supporting calculation. The enumerable the strategy
		// passes is copied to an array, averaged over the period it passes, and wrapped back.
		return new ColumnSupportingCalculation(new SupportingCalculationStrategy()
		{
			@Override
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> list, int period)
			{
				return toEnumerable(average.of(toArray(list), period));
			}
		}, names());
	}

	private static DataSourceSupportingCalculation oscillatorAverage(final boolean volumeBased, final boolean isShort)
	{
		return new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy()
		{
			@Override
			public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds)
			{
				// Volume averages read the volume column and price averages read the typical price
				// column. The data source's short or long period sets the EMA length.
				double[] values = toArray(volumeBased ? ds.getVolumeColumn() : ds.getTypicalColumn());
				return toEnumerable(ema(values, isShort ? ds.getShortPeriod() : ds.getLongPeriod()));
			}
		}, names(volumeBased ? "VolumeColumn" : "CloseColumn"));
	}

	private static FinancialCalculationSupportingCalculations calculations()
	{
		FinancialCalculationSupportingCalculations sc = new FinancialCalculationSupportingCalculations();
		sc.setEMA(column(IndicatorStrategiesTest::ema));
		sc.setSMA(column(IndicatorStrategiesTest::sma));
		sc.setSTDEV(column(IndicatorStrategiesTest::stdev));
		sc.setMovingSum(column(IndicatorStrategiesTest::movingSum));
		sc.setShortVolumeOscillatorAverage(oscillatorAverage(true, true));
		sc.setLongVolumeOscillatorAverage(oscillatorAverage(true, false));
		sc.setShortPriceOscillatorAverage(oscillatorAverage(false, true));
		sc.setLongPriceOscillatorAverage(oscillatorAverage(false, false));
		// Replaces NaN and infinite results with 0 through safe.
		sc.setMakeSafe(new Func__2<Double, Double>()
		{
			@Override
			public Double invoke(Double value)
			{
				return safe(value);
			}
		});
		return sc;
	}

	private static double[] run(IndicatorCalculationStrategy strategy, FinancialCalculationDataSource ds)
	{
		// calculateIndicator must return true. Only then is the column the strategy wrote read
		// back as an array.
		assertTrue(strategy.calculateIndicator(ds, calculations()));
		return toArray(ds.getIndicatorColumn());
	}

	private double[] run(IndicatorCalculationStrategy strategy, int period, int shortPeriod, int longPeriod)
	{
		return run(strategy, source(period, shortPeriod, longPeriod));
	}

	private static void check(String name, double[] expected, double[] actual)
	{
		// The lengths must match, and each item must agree within 1e-9.
		assertArrayEquals(name, expected, actual, 1e-9);
	}

	private double[] percentK(int p)
	{
		double[] r = new double[N];
		for (int i = 0; i < N; i++)
		{
			double hh = high[i], ll = low[i];
			// The window holds i and the p - 1 bars before it, clipped at 0. With p = 5 and i = 2
			// that is bars 0 to 2.
			for (int j = Math.max(0, i - p + 1); j < i; j++)
			{
				hh = Math.max(hh, high[j]);
				ll = Math.min(ll, low[j]);
			}
			r[i] = (close[i] - ll) / (hh - ll) * 100;
		}
		return r;
	}

	@Test
	public void movingAverageOscillators()
	{
		double[] macd = new double[N], avo = new double[N], pvo = new double[N], ppo = new double[N];
		double[] eC3 = ema(close, 3), eC6 = ema(close, 6), eV3 = ema(volume, 3), eV6 = ema(volume, 6), eT3 = ema(typical(), 3), eT6 = ema(typical(), 6);
		for (int i = 0; i < N; i++)
		{
			macd[i] = eC3[i] - eC6[i];
			avo[i] = eV3[i] - eV6[i];
			// The percentage oscillators divide the EMA gap by the long EMA, which stays positive
			// because volume and typical price are positive.
			pvo[i] = (eV3[i] - eV6[i]) / eV6[i] * 100;
			ppo[i] = (eT3[i] - eT6[i]) / eT6[i] * 100;
		}
		// The run arguments are period, short period and long period. The averaging oscillators
		// here use only the short and long ones.
		check("MACD", macd, run(new MovingAverageConvergenceDivergenceIndicatorStrategy(), 0, 3, 6));
		check("AVO", avo, run(new AbsoluteVolumeOscillatorIndicatorStrategy(), 0, 3, 6));
		check("PVO", pvo, run(new PercentageVolumeOscillatorIndicatorStrategy(), 0, 3, 6));
		check("PPO", ppo, run(new PercentagePriceOscillatorIndicatorStrategy(), 0, 3, 6));

		// TRIX: one point rate of change of the triple smoothed close.
		double[] triple = ema(ema(ema(close, 4), 4), 4), trix = new double[N];
		for (int i = 1; i < N; i++)
			trix[i] = (triple[i] - triple[i - 1]) / triple[i - 1] * 100;
		check("TRIX", trix, run(new TRIXIndicatorStrategy(), 4, 0, 0));

		// Chaikin oscillator: EMA(3) - EMA(10) of the accumulation/distribution line.
		double[] ad = new double[N], force = new double[N];
		for (int i = 0; i < N; i++)
		{
			double clv = ((close[i] - low[i]) - (high[i] - close[i])) / (high[i] - low[i]);
			// CLV runs from -1 at the low to 1 at the high. Each bar adds CLV times its volume to
			// a running total that starts at 0.
			ad[i] = (i == 0 ? 0 : ad[i - 1]) + clv * volume[i];
			force[i] = i == 0 ? 0 : (close[i] - close[i - 1]) * volume[i];
		}
		double[] adShort = ema(ad, 3), adLong = ema(ad, 10), chaikin = new double[N];
		for (int i = 0; i < N; i++)
			chaikin[i] = adShort[i] - adLong[i];
		check("Chaikin oscillator", chaikin, run(new ChaikinOscillatorIndicatorStrategy(), 0, 3, 10));

		// Force index: EMA over the period of close change times volume.
		check("Force index", ema(force, 13), run(new ForceIndexIndicatorStrategy(), 13, 0, 0));

		// Rate of change over 5 points, in percent; 0 until a close 5 points back exists.
		double[] roc = new double[N];
		for (int i = 5; i < N; i++)
			roc[i] = (close[i] - close[i - 5]) / close[i - 5] * 100;
		check("ROC", roc, run(new RateOfChangeAndMomentumIndicatorStrategy(), 5, 0, 0));

		// DPO over 10 points: close minus the SMA from 10 / 2 + 1 = 6 points back; 0 before that.
		double[] sma10 = sma(close, 10), dpo = new double[N];
		for (int i = 6; i < N; i++)
			dpo[i] = close[i] - sma10[i - 6];
		check("DPO", dpo, run(new DetrendedPriceOscillatorIndicatorStrategy(), 10, 0, 0));
	}

	@Test
	public void stochasticsAndRanges()
	{
		double[] k = percentK(5);
		check("fast stochastic", k, run(new FastStochasticOscillatorIndicatorStrategy(), 5, 0, 0));
		// Slow smoothing takes a fixed 3-point SMA of %K. Full smoothing takes its length from the
		// short period, 4.
		check("slow stochastic", sma(k, 3), run(new SlowStochasticOscillatorIndicatorStrategy(), 5, 0, 0));
		check("full stochastic", sma(k, 4), run(new FullStochasticOscillatorIndicatorStrategy(), 5, 4, 0));

		double[] r = new double[N];
		for (int i = 0; i < N; i++)
		{
			double hh = high[i], ll = low[i];
			for (int j = Math.max(0, i - 4); j < i; j++)
			{
				hh = Math.max(hh, high[j]);
				ll = Math.min(ll, low[j]);
			}
			// Runs from 0 at the window high to -100 at the window low.
			r[i] = (hh - close[i]) / (hh - ll) * -100;
		}
		check("Williams %R", r, run(new WilliamsPercentRIndicatorStrategy(), 5, 0, 0));

		// StochRSI: the stochastic of the RSI the RSI strategy yields, from its first value on.
		double[] rsi = run(new RelativeStrengthIndexIndicatorStrategy(), 4, 0, 0), stochRsi = new double[N];
		for (int i = 4; i < N; i++)
		{
			double hi = rsi[i], lo = rsi[i];
			// Covers i and up to 3 earlier RSI values, never reaching before index 4. A flat
			// window gives 0 / 0, which safe turns into 0, so stochRsi[4] is always 0.
			for (int j = Math.max(4, i - 3); j < i; j++)
			{
				hi = Math.max(hi, rsi[j]);
				lo = Math.min(lo, rsi[j]);
			}
			stochRsi[i] = safe((rsi[i] - lo) / (hi - lo));
		}
		check("StochRSI", stochRsi, run(new StochRSIIndicatorStrategy(), 4, 0, 0));

		// CCI: (TP - SMA(TP)) / (0.015 * mean deviation), from the first full period on.
		double[] tp = typical(), tpSma = sma(tp, 5), cci = new double[N];
		for (int i = 4; i < N; i++)
		{
			double md = 0;
			// Mean deviation of the 5 typical prices around the SMA ending at i. Items 0 to 3 stay
			// 0.
			for (int j = i - 4; j <= i; j++)
				md += Math.abs(tp[j] - tpSma[i]);
			cci[i] = (tp[i] - tpSma[i]) / (0.015 * md / 5);
		}
		check("CCI", cci, run(new CommodityChannelIndexIndicatorStrategy(), 5, 0, 0));
	}

	@Test
	public void volumeIndicators()
	{
		double[] tp = typical(), obv = new double[N], mfi = new double[N], emv = new double[N];
		for (int i = 1; i < N; i++)
		{
			// signum leaves OBV unchanged when the close repeats, and OBV starts at 0.
			obv[i] = obv[i - 1] + Math.signum(close[i] - close[i - 1]) * volume[i];
			// The change in midpoint is divided by volume per unit of range. Volume is never zero
			// in this test, so the result stays finite.
			emv[i] = ((high[i] + low[i]) / 2 - (high[i - 1] + low[i - 1]) / 2) / (volume[i] / (high[i] - low[i]));
		}
		// MFI over 4 flows: positive share of the raw money flows, in percent.
		for (int i = 4; i < N; i++)
		{
			double pos = 0, neg = 0;
			// Four flows ending at i, each comparing a typical price with the one before it, which
			// is why i starts at 4. Equal typical prices count as neither positive nor negative.
			for (int j = i - 3; j <= i; j++)
			{
				if (tp[j] > tp[j - 1])
					pos += tp[j] * volume[j];
				if (tp[j] < tp[j - 1])
					neg += tp[j] * volume[j];
			}
			// If no flow in the window is negative, pos / neg is infinite and the value becomes
			// 100.
			mfi[i] = 100 - 100 / (1 + pos / neg);
		}
		double[] ad = new double[N];
		for (int i = 0; i < N; i++)
			ad[i] = (i == 0 ? 0 : ad[i - 1]) + ((close[i] - low[i]) - (high[i] - close[i])) / (high[i] - low[i]) * volume[i];
		check("accumulation/distribution", ad, run(new AccumulationDistributionIndicatorStrategy(), 0, 0, 0));
		check("OBV", obv, run(new OnBalanceVolumeIndicatorStrategy(), 0, 0, 0));
		check("MFI", mfi, run(new MoneyFlowIndexIndicatorStrategy(), 4, 0, 0));
		check("EMV", emv, run(new EaseOfMovementIndicatorStrategy(), 0, 0, 0));
	}

	@Test
	public void volatilityIndicators()
	{
		// ATR: mean of the first 5 true ranges, then Wilder smoothing.
		double[] tr = trueRange(), atr = new double[N];
		for (int i = 0; i < 5; i++)
			atr[4] += tr[i] / 5;
		for (int i = 5; i < N; i++)
			atr[i] = (atr[i - 1] * 4 + tr[i]) / 5;
		check("ATR", atr, run(new AverageTrueRangeIndicatorStrategy(), 5, 0, 0));

		double[] range = new double[N];
		for (int i = 0; i < N; i++)
			range[i] = high[i] - low[i];
		double[] rangeEma = ema(range, 4), cv = new double[N];
		for (int i = 4; i < N; i++)
			cv[i] = (rangeEma[i] - rangeEma[i - 4]) / rangeEma[i - 4] * 100;
		check("Chaikin volatility", cv, run(new ChaikinVolatilityIndicatorStrategy(), 4, 0, 0));

		check("standard deviation", stdev(close, 5), run(new StandardDeviationIndicatorStrategy(), 5, 0, 0));

		double[] tpSd = stdev(typical(), 5), tpSma = sma(typical(), 5), bbw = new double[N];
		for (int i = 0; i < N; i++)
			bbw[i] = ((tpSma[i] + 2 * tpSd[i]) - (tpSma[i] - 2 * tpSd[i])) / tpSma[i];
		check("Bollinger band width", bbw, run(new BollingerBandWidthIndicatorStrategy(), 5, 0, 0));

		double[] bp = new double[N], tl = trueLow();
		for (int i = 0; i < N; i++)
			bp[i] = close[i] - tl[i];
		double[] bp7 = movingSum(bp, 7), bp14 = movingSum(bp, 14), bp28 = movingSum(bp, 28);
		double[] tr7 = movingSum(tr, 7), tr14 = movingSum(tr, 14), tr28 = movingSum(tr, 28), uo = new double[N];
		for (int i = 0; i < N; i++)
			uo[i] = 100 * (4 * bp7[i] / tr7[i] + 2 * bp14[i] / tr14[i] + bp28[i] / tr28[i]) / 7;
		check("ultimate oscillator", uo, run(new UltimateOscillatorIndicatorStrategy(), 0, 0, 0));
	}

	@Test
	public void priceAndItemwiseIndicators()
	{
		check("typical price", typical(), run(new TypicalPriceIndicatorStrategy(), 0, 0, 0));

		// The itemwise strategies fill only the range to calculate, here items 2 to 6; a zero
		// volume makes the market facilitation index 0 rather than infinite.
		volume[4] = 0;
		double[] median = new double[N], weighted = new double[N], mfi = new double[N];
		java.util.Arrays.fill(median, Double.NaN);
		java.util.Arrays.fill(weighted, Double.NaN);
		java.util.Arrays.fill(mfi, Double.NaN);
		for (int i = 2; i < 7; i++)
		{
			median[i] = (high[i] + low[i]) / 2;
			weighted[i] = (high[i] + low[i] + 2 * close[i]) / 4;
			mfi[i] = i == 4 ? 0 : (high[i] - low[i]) / volume[i];
		}
		check("median price", median, runItemwise(new MedianPriceIndicatorStrategy()));
		check("weighted close", weighted, runItemwise(new WeightedCloseIndicatorStrategy()));
		check("market facilitation index", mfi, runItemwise(new MarketFacilitationIndexIndicatorStrategy()));
	}

	private double[] runItemwise(com.lorvotor.controls.charts.ItemwiseIndicatorCalculationStrategy itemwise)
	{
		ItemwiseStrategyCalculationStrategy strategy = new ItemwiseStrategyCalculationStrategy();
		strategy.setItemwiseStrategy(itemwise);
		FinancialCalculationDataSource ds = source(0, 0, 0);
		// Starting at item 2, a count of 5 covers items 2 to 6.
		ds.setCalculateFrom(2);
		ds.setCalculateCount(5);
		return run(strategy, ds);
	}
}
