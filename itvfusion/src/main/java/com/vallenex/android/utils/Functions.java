package com.vallenex.android.utils;

import com.vallenex.android.utils.async.Present;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Future;

public final class Functions {

    public static <E> List<E> filter(final F1<Boolean, E> predicate, final Collection<E> source) {
        final List<E> result = new ArrayList<E>(source.size());
        for (E element : source) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    public static <O, I> List<O> map(final F1<O, I> function, final Collection<? extends I> source) {
        final List<O> result = new ArrayList<O>(source.size());
        for (I element : source) {
            result.add(function.apply(element));
        }
        return result;
    }

    public static <T> F1<Boolean, T> predicate(final T reference) {
        return new F1<Boolean, T>() {
            @Override
            public Boolean apply(T param) {
                return reference == null && param == null ? true : reference != null ? reference.equals(param)
                        : false;
            }
        };
    }

    public static <T> F1<Boolean, T> predicate(final T reference, final Comparator<T> comparator) {
        return new F1<Boolean, T>() {
            @Override
            public Boolean apply(T param) {
                return comparator.compare(reference, param) == 0;
            }
        };
    }

    public static <CAR, CDR> Cell<CAR, CDR> cons(CAR car, CDR cdr) {
        return new Cell<CAR, CDR>(car, cdr);
    }

    public static <T> F1<T, T> sleep(final long time) {
        return new F1<T, T>() {
            @Override
            public T apply(T param) {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return param;
            }
        };
    }

    public static <T> F1<T, T> russianRoulette(final int chambers) {
        if (chambers < 1) {
            throw new IllegalArgumentException("Not enough chambers: " + chambers);
        }
        return new F1<T, T>() {
            @Override
            public T apply(T param) {
                if (chambers == 1 || dice().nextInt(chambers) == 0) {
                    throw new RuntimeException("The Russian roulette backfired!");
                }
                return param;
            }
        };
    }

    private static Random dice;

    private static Random dice() {
        if (dice == null) {
            dice = new Random();
        }
        return dice;
    }

    // 1-ary function
    public static interface F1<Result, Param> {
        Result apply(Param param);
    }

    public static class Filter<O, I> implements F1<List<O>, List<I>> {
        private final Class<O> type;

        public Filter(Class<O> type) {
            this.type = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<O> apply(List<I> param) {
            List<O> result = new ArrayList<O>();
            for (I item : param) {
                if (type.isAssignableFrom(item.getClass())) {
                    result.add((O) item);
                }
            }
            return Collections.unmodifiableList(result);
        }
    }

    public static final class Cell<CAR, CDR> {
        private final CAR car;
        private final CDR cdr;

        public Cell(CAR car, CDR cdr) {
            this.car = car;
            this.cdr = cdr;
        }

        public CAR car() {
            return car;
        }

        public CDR cdr() {
            return cdr;
        }
    }

    // 2-ary function
    public static interface F2<Result, Param1, Param2> {
        Result apply(Param1 param1, Param2 param2);
    }

    public static interface FN<Result, Param> {
        Result apply(Param... param);
    }

    public static class Collector<T> implements FN<Future<List<T>>, Future<List<T>>> {

        @Override
        public Future<List<T>> apply(@SuppressWarnings("unchecked") Future<List<T>>... param) {
            List<T> aggregatedList = new ArrayList<T>();
            for (Future<List<T>> future : param) {
                try {
                    aggregatedList.addAll(future.get());
                } catch (Exception e) {
                    return future;
                }
            }
            return new Present<List<T>>(aggregatedList);
        }
    }

    public static <T> List<T> collect(List<T>... sources) {
        List<T> list = new ArrayList<T>();

        for (List<T> source : sources) {
            list.addAll(source);
        }

        return list;
    }

    public interface Consumer<T> {

        /**
         * Performs this operation on the given argument.
         *
         * @param t the input argument
         */
        void accept(T t);

        /**
         * Returns a composed {@code Consumer} that performs, in sequence, this operation followed by the {@code after}
         * operation. If performing either operation throws an exception, it is relayed to the caller of the composed
         * operation. If performing this operation throws an exception, the {@code after} operation will not be
         * performed.
         *
         * @param after the operation to perform after this operation
         * @return a composed {@code Consumer} that performs in sequence this operation followed by the {@code after}
         * operation
         * @throws NullPointerException if {@code after} is null
         */
        default Consumer<T> andThen(Consumer<? super T> after) {
            Objects.requireNonNull(after);
            return (T t) -> {
                accept(t);
                after.accept(t);
            };
        }
    }

    /**
     * Represents a supplier of {@code boolean}-valued results.
     *
     * <p>There is no requirement that a new or distinct result be returned each
     * time the supplier is invoked.
     */
    public interface BooleanSupplier {

        /**
         * Gets a result.
         *
         * @return a result
         */
        boolean getAsBoolean();
    }

}
