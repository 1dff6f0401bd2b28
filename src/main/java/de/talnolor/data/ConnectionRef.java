package de.talnolor.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A connection between two places: its sections, in travel order. It is serializable, so that
 * the stored connections keep it.
 */
public interface ConnectionRef extends Serializable, TariffSource {

    String getId();

    int getSectionCount();

    ConnectionSection getSection(int index);

    /**
     * @return the date and time of the connection
     */
    DateTime getDateTime();

    /**
     * @return the day of the connection, at midnight
     */
    default DateTime getDate() {
        return new DateTime(getDateTime().getDate(), 0);
    }

    @Override
    default TariffRequestInfo getTariffRequestInfo() {
        return null;
    }

    /**
     * @return the product of the connection's first train, as the server names it, or null if it
     *         has no train
     */
    default String getServerProduct() {
        for (int i = 0; i < getSectionCount(); i++) {
            if (getSection(i) instanceof TrainSection) {
                return ((TrainSection) getSection(i)).getTrainName();
            }
        }
        return null;
    }

    /**
     * @return the context that rebuilds this connection on the server, or null if it has none
     */
    default String getReconstructionContext() {
        return null;
    }

    /**
     * @return the days this connection runs, or null when they are not known
     */
    default OperatingDays getOperatingDays() {
        return null;
    }

    default Stop getDeparture() {
        return getSection(0).getDeparture();
    }

    default Stop getArrival() {
        return getSection(getSectionCount() - 1).getArrival();
    }

    /**
     * @return the messages about this connection, such as delays and cancellations
     */
    default List<Message> getMessages() {
        return Collections.emptyList();
    }
}
