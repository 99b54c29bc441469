package app.util.classvalue;

/**
 * An abstract counted value; increment reads the count and writes back that count plus one.
 */
public abstract class CounterHolder {
    public abstract Object value();

    public abstract void setCount(int i);

    public abstract int getCount();

    public static void increment(CounterHolder holder) {
        holder.setCount(holder.getCount() + 1);
    }
}
